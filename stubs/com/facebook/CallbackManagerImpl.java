// Stand-in for the Facebook SDK core (com.facebook): keeps the login and share result handlers by request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final int SHARE_REQUEST_CODE = 64207;

    private final Map<Integer, Runnable> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Runnable callback) {
        callbacks.put(requestCode, callback);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Runnable callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        callback.run();
        return true;
    }
}
