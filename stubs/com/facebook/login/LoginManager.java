// Stand-in for the Facebook SDK login (com.facebook.login): sign-in returns a signed-in account with a locally made token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private AccessToken pendingAccessToken;

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Unlike the Facebook SDK, no account is asked for: the user id is hashed from the package
        // name, and the token is random.
        String userId = Long.toString(UUID.nameUUIDFromBytes(("facebook:" + activity.getPackageName()).getBytes()).getMostSignificantBits() & Long.MAX_VALUE);
        pendingAccessToken = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId);
        Log.i("FacebookLogin", "logIn user=" + userId + " permissions=" + permissions);
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class), CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE, new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(pendingAccessToken);
                callback.onSuccess(new LoginResult(pendingAccessToken));
            }
        });
    }
}
