// Stand-in for Adjust SDK 4.x (com.adjust.sdk): gives the SDK's logger, which writes to android.util.Log.
package com.adjust.sdk;

import android.util.Log;

import java.util.Locale;

public class AdjustFactory {
    private static final ILogger logger = new ILogger() {
        @Override
        public void error(String message, Object... parameters) {
            Log.e("Adjust", String.format(Locale.US, message, parameters));
        }
    };

    public static ILogger getLogger() {
        return logger;
    }
}
