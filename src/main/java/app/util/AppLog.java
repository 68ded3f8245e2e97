/*
 * Writes logcat messages only while the static enabled flag is true. Tags are prefixed with
 * tagPrefix, and long messages are split into chunks of up to 4096 characters.
 */
package app.util;

import android.util.Log;

/**
 * Log
 */
public class AppLog {
    // default value is false
    public static boolean enabled = false;

    // logcat default tag is 'paysdk----'
    public static String tagPrefix = "paysdk----";

    /**
     * print debug(error level) log
     */
    public static void logError(String tag, String info) {

        // Nothing is logged until some caller sets enabled to true.
        if (!enabled) {
            return;
        }

        int max_str_length = 4096;

        if (info != null && info.length() > 0) {
            int index = 0;
            int strLen = info.length();
            // A 10000-character message logs three pieces: 0–4096, 4096–8192, then 8192–10000
            // after the loop.
            while (index + max_str_length < strLen) {
                Log.e(tagPrefix + tag, info.substring(index, index + max_str_length));
                index += max_str_length;
            }
            Log.e(tagPrefix + tag, info.substring(index, strLen));
        } else {
            // Null or empty info logs "null" or an empty line under the bare prefix, without the
            // caller's tag.
            Log.e(tagPrefix, String.valueOf(info));
        }
    }

    /**
     * print debug(info level) log
     */
    public static void logInfo(String tag, String info) {

        if (!enabled) {
            return;
        }

        int max_str_length = 4096;

        if (info != null && info.length() > 0) {
            int index = 0;
            int strLen = info.length();
            while (index + max_str_length < strLen) {
                Log.i(tagPrefix + tag, info.substring(index, index + max_str_length));
                index += max_str_length;
            }
            Log.i(tagPrefix + tag, info.substring(index, strLen));
        } else {
            // Same fallback as logError, at info level.
            Log.i(tagPrefix, String.valueOf(info));
        }
    }
}
