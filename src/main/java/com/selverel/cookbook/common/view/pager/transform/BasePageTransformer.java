/*
 * Splits ViewPager's page transform callback into three cases by the page's position relative to
 * the centre: one page or more away, between the previous slot and the centre, and from the centre
 * toward the next slot. Subclasses implement each case.
 */
package com.selverel.cookbook.common.view.pager.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页父类
 */


public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    /**
     * A NaN position passes none of the tests, so no subclass method is called for it.
     */
    @Override
    public void transformPage(View page, float position) {
        // Exactly -1 is treated as out of range.
        if (position <= -1 || position >= 1) { // (-Infinity,-1] 或 [1,+Infinity)

            transformOutOfRange(page, position);
        } else if (position > -1 && position < 0) { // (-1,0)

            transformLeft(page, position);
        } else if (position >= 0 && position < 1) { // [0,1)

            transformRight(page, position);
        }
    }

    public abstract void transformOutOfRange(View page, float position);

    public abstract void transformLeft(View page, float position);

    public abstract void transformRight(View page, float position);
}
