// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin): signs in at once with an account made from the app package.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Ignores the result intent, unlike the real API; the account derives from getClient's package
 * name.
 */
public final class GoogleSignIn {
    private static String packageName;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        packageName = activity.getPackageName();
        return new GoogleSignInClient(packageName);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = UUID.nameUUIDFromBytes(("google:" + packageName).getBytes()).toString();
        String name = "player-" + id.substring(0, 8);
        return Tasks.forResult(new GoogleSignInAccount(id, name, name + "@example.com"));
    }
}
