/*
 * Converts dp and sp sizes to pixels using the display metrics of the context's resources.
 */
package app.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // The cast truncates: 3dp at density 1.5 gives 4.5 px, which is returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int spToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
