package com.alsania.base.theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads theme attributes: the colour an attribute resolves to, or the resource it points at.
 */
public class ThemeUtils {

    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    public static int getAttrColor(Context context, int attr) {
        return resolve(context, attr).data;
    }

    public static int getAttrResId(Context context, int attr) {
        return resolve(context, attr).resourceId;
    }
}
