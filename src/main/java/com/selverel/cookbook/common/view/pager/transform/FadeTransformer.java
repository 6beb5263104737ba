/*
 * Fades a page out as it leaves the centre and in as it arrives, leaving out-of-range pages
 * untouched.
 */
package com.selverel.cookbook.common.view.pager.transform;

import android.view.View;

/**
 * 透明度翻页效果
 */


public class FadeTransformer extends BasePageTransformer {

    @Override
    public void transformOutOfRange(View page, float position) {
    }

    @Override
    public void transformLeft(View page, float position) {
        page.setAlpha(1 + position);
    }

    @Override
    public void transformRight(View page, float position) {
        page.setAlpha(1 - position);
        int offsetX = -page.getMeasuredWidth();

        // Moving by minus the width times position holds the incoming page at the centre while it
        // fades. For example, position 0.25 gives alpha 0.75 and an offset of a quarter width
        // back.
        page.setTranslationX(offsetX * position);
    }
}
