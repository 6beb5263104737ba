/*
 * Stores the theme colour and night mode through PrefUtils and keeps one static listener.
 * setThemeColor writes the new key and then calls that listener, and a later registration replaces
 * the earlier one.
 */
package com.alsania.base.theme;

import android.content.Context;

import com.selverel.cookbook.config.PrefUtils;

/**
 * Keeps the chosen theme colour and the night mode in the app's prefs and tells the one
 * registered listener when the theme colour changes.
 */
public class ThemeManager {

    /**
     * Keys written to prefs. NAMES here and STYLES in ThemeHelper follow this same order index by
     * index.
     */
    public static final String[] THEMES = {"blue", "red", "green", "purple", "orange"};
    private static final String[] NAMES = {"天空蓝", "樱花红", "抹茶绿", "薰衣草紫", "活力橙"};

    /**
     * Static, so it holds the registered object until it is replaced or set to null.
     */
    private static OnThemeChangeListener listener;

    public interface OnThemeChangeListener {
        void onThemeChanged();
    }

    public static void setOnThemeChangeListener(OnThemeChangeListener l) {
        listener = l;
    }

    public static boolean isNightMode(Context context) {
        return PrefUtils.getBoolean2(context, "key_night_mode");
    }

    public static void setNightMode(Context context, boolean night) {
        PrefUtils.putBoolean2(context, "key_night_mode", night);
    }

    public static String getThemeColor(Context context) {
        // With nothing stored, the result is THEMES[0], "blue".
        return PrefUtils.getString2(context, "key_theme_color", THEMES[0]);
    }

    public static void setThemeColor(Context context, String theme) {
        PrefUtils.putString2(context, "key_theme_color", theme);
        // Fires on every call, even when the stored key did not change.
        if (listener != null) {
            listener.onThemeChanged();
        }
    }

    public static String getThemeName(String theme) {
        for (int i = 0; i < THEMES.length; i++) {
            if (THEMES[i].equals(theme)) {
                return NAMES[i];
            }
        }
        // An unknown key gets the first name, the same fallback ThemeHelper uses for styles.
        return NAMES[0];
    }
}
