// Stand-in for AHBottomNavigation's AHHelper: tints a drawable.
package com.aurelhubert.ahbottomnavigation;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public class AHHelper {

    public static Drawable getTintDrawable(Drawable drawable, int color, boolean forceTint) {
        if (forceTint) {
            drawable.clearColorFilter();
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawable.invalidateSelf();
            return drawable;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
