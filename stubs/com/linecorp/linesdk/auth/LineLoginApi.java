// Stand-in for the LINE SDK (com.linecorp.linesdk.auth): sign-in returns a signed-in account with a locally made token.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

import java.util.UUID;

/**
 * Any non-null intent succeeds, never cancels; the user id is fixed per channel id and the token
 * random, expiring thirty days on, unlike the real API.
 */
public class LineLoginApi {
    private static final String TAG = "LineLogin";
    private static final String EXTRA_CHANNEL_ID = "channel_id";
    private static final long TOKEN_LIFETIME_MILLIS = 30L * 24 * 60 * 60 * 1000;

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Log.i(TAG, "login channel=" + channelId + " scopes=" + params.getScopes());
        return new Intent(context, LineLoginActivity.class).putExtra(EXTRA_CHANNEL_ID, channelId);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, null, new LineApiError("Callback intent is null"));
        }
        String userId = "U" + UUID.nameUUIDFromBytes(("line:" + intent.getStringExtra(EXTRA_CHANNEL_ID)).getBytes()).toString().replace("-", "");
        LineAccessToken accessToken = new LineAccessToken(UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        Log.i(TAG, "signed in user=" + userId);
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineProfile(userId), null, new LineCredential(accessToken), null);
    }
}
