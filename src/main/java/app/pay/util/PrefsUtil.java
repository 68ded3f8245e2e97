/*
 * Typed get and put helpers over one private SharedPreferences file, opened through the given
 * context on every call. Each put uses apply, which updates the in-memory values at once and
 * writes to disk in the background. A read right after a put therefore already sees the new value.
 * The put and get overloads just pick the typed method by argument type.
 */
package app.pay.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储，所有值都在 "anfengws" 文件中
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "anfengws";

    private static SharedPreferences getPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return getPrefs(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }

    public static void put(Context context, String key, String value) {
        putString(context, key, value);
    }

    /**
     * The argument's static type picks the overload: put(ctx, k, 5) stores an int, and a later
     * getLong on that key fails with a ClassCastException. Pass 5L for a long.
     */
    public static void put(Context context, String key, long value) {
        putLong(context, key, value);
    }

    /**
     * The only boolean writer; it pairs with getBoolean.
     */
    public static void put(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        putInt(context, key, value);
    }

    /**
     * Reads the same int that put with an int stores; a key stored as another type fails here.
     */
    public static int get(Context context, String key, int defValue) {
        return getInt(context, key, defValue);
    }

    public static String get(Context context, String key, String defValue) {
        return getString(context, key, defValue);
    }
}
