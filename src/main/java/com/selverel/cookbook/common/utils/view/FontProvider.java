package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Gives the kana views their typeface. The code names no font file, so it is the system default.
 */
public class FontProvider {

    private static FontProvider instance;
    private final Typeface typeface;

    private FontProvider(Context context) {
        typeface = Typeface.DEFAULT;
    }

    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized FontProvider getInstance(Context context) {
        if (instance == null) {
            instance = new FontProvider(context.getApplicationContext());
        }
        return instance;
    }

    public Typeface getTypeface() {
        return typeface;
    }
}
