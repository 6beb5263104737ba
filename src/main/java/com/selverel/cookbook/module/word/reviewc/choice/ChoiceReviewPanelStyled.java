/*
 * Choice review card that styles the option buttons with the custom font while keeping the
 * question text in the default typeface.
 */
package com.selverel.cookbook.module.word.reviewc.choice;

import android.content.Context;

import com.selverel.cookbook.module.word.reviewc.ReviewItem;

public class ChoiceReviewPanelStyled extends ChoiceReviewItem {

    public ChoiceReviewPanelStyled(Context context, ReviewItem reviewItem) {
        super(context, reviewItem);
    }

    @Override
    protected boolean isPanelStyled() {
        return true;
    }
}
