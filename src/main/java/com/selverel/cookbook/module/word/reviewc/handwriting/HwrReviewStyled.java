/*
 * Handwriting review card that applies the custom FontProvider typeface to the prompt text and
 * removes its font padding.
 */
package com.selverel.cookbook.module.word.reviewc.handwriting;

import android.content.Context;

import com.selverel.cookbook.module.word.reviewc.ReviewItem;

public class HwrReviewStyled extends HwrReviewItem {

    public HwrReviewStyled(Context context, ReviewItem reviewItem) {
        super(context, reviewItem);
    }

    @Override
    protected boolean isTypefaceApplied() {
        return true;
    }
}
