package com.alsania.base.theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads theme attributes: the colour an attribute resolves to, or the resource it points at.
 * The callers use several names for each of the two.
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

    public static int getThemeColor(Context context, int attr) { return getAttrColor(context, attr); }

    public static int getColor(Context context, int attr) { return getAttrColor(context, attr); }

    public static int getColorByAttr(Context context, int attr) { return getAttrColor(context, attr); }

    public static int getColorFromAttr(Context context, int attr) { return getAttrColor(context, attr); }

    public static int resolveColor(Context context, int attr) { return getAttrColor(context, attr); }

    public static int getAttrColorRes(Context context, int attr) { return getAttrResId(context, attr); }

    public static int getThemeColorRes(Context context, int attr) { return getAttrResId(context, attr); }

    public static int getColorResId(Context context, int attr) { return getAttrResId(context, attr); }

    public static int getResIdFromAttr(Context context, int attr) { return getAttrResId(context, attr); }

    public static int getResIdByAttr(Context context, int attr) { return getAttrResId(context, attr); }

    public static int getAttrResourceId(Context context, int attr) { return getAttrResId(context, attr); }

    public static int resolveAttrResId(Context context, int attr) { return getAttrResId(context, attr); }

    public static int resolveAttr(Context context, int attr) { return getAttrResId(context, attr); }
}
