// Stand-in for AHBottomNavigation's AHBottomNavigationItem: a tab's title, icon and colour, as
// resources.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class AHBottomNavigationItem {

    private final int titleRes;
    private final int drawableRes;

    /** colorRes serves the coloured mode only, which this bar does not have. */
    public AHBottomNavigationItem(int titleRes, int drawableRes, int colorRes) {
        this.titleRes = titleRes;
        this.drawableRes = drawableRes;
    }

    public String getTitle(Context context) {
        return context.getString(titleRes);
    }

    public Drawable getDrawable(Context context) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
