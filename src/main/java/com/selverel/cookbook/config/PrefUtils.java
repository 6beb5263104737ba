/*
 * Static helpers that read and write single values in one private SharedPreferences file, opened
 * by name on every call, so all methods share one store and key space. Readers return the given
 * default when the key is absent; getBoolean2, getLong2, getIntOrZero and getStringOrEmpty fix
 * that default at false, 0, 0 and an empty string. Writers use apply(), which updates the
 * in-memory values at once and saves to disk asynchronously. A read right after a put therefore
 * sees the new value even before the file is written.
 */
package com.selverel.cookbook.config;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    public static String getString2(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences("shared_file_config_all", Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    /**
     * If the key holds a value of another type, SharedPreferences throws ClassCastException
     * instead of returning the default.
     */
    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences("shared_file_config_all", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    /**
     * A missing key yields false, so flags read this way, such as the agreement and reminder
     * flags, stay off until true is stored.
     */
    public static boolean getBoolean2(Context context, String key) {
        return getBooleanOrDefault(context, key, false);
    }

    public static int getInt2(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences("shared_file_config_all", Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    /**
     * Unlike the other typed readers, this has no overload that takes a default, so an absent key
     * always reads as 0.
     */
    public static long getLong2(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("shared_file_config_all", Context.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    public static int getIntOrZero(Context context, String key) {
        return getInt2(context, key, 0);
    }

    public static String getStringOrEmpty(Context context, String key) {
        return getString2(context, key, "");
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("shared_file_config_all", Context.MODE_PRIVATE);
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void putInt2(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences("shared_file_config_all", Context.MODE_PRIVATE);
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong2(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences("shared_file_config_all", Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).apply();
    }

    public static void putString2(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences("shared_file_config_all", Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }
}
