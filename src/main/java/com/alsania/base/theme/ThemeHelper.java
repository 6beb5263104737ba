/*
 * Turns the theme colour stored by ThemeManager into a style resource: the key's index in
 * ThemeManager.THEMES picks the style at the same index in STYLES.
 */
package com.alsania.base.theme;

import android.content.Context;

import com.kakajapan.word.R;

/**
 * Maps the stored theme colour to its style.
 */
public class ThemeHelper {

    /**
     * Must stay parallel to ThemeManager.THEMES; "green" sits at index 2 there and gives
     * AppTheme_Green here.
     */
    private static final int[] STYLES = {R.style.AppTheme, R.style.AppTheme_Red, R.style.AppTheme_Green,
            R.style.AppTheme_Purple, R.style.AppTheme_Orange};

    public static int getThemeResId(Context context) {
        String theme = ThemeManager.getThemeColor(context);
        for (int i = 0; i < ThemeManager.THEMES.length; i++) {
            if (ThemeManager.THEMES[i].equals(theme)) {
                return STYLES[i];
            }
        }
        // An unknown stored key falls back to the first style, the one for the default "blue".
        return STYLES[0];
    }
}
