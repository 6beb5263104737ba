/*
 * Choice review card that turns on both hooks, so the option buttons and the question text all use
 * the custom font from FontProvider.
 */
package com.selverel.cookbook.module.word.reviewc.choice;

import android.content.Context;

import com.selverel.cookbook.module.word.reviewc.ReviewItem;

public class ChoiceReviewStyled extends ChoiceReviewItem {

    public ChoiceReviewStyled(Context context, ReviewItem reviewItem) {
        super(context, reviewItem);
    }

    @Override
    protected boolean isPanelStyled() {
        return true;
    }

    @Override
    protected boolean isTypefaceApplied() {
        return true;
    }
}
