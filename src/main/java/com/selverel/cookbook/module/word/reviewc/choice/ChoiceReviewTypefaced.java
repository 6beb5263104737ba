/*
 * Choice review card that applies the custom font to the question text only, leaving the option
 * buttons unstyled.
 */
package com.selverel.cookbook.module.word.reviewc.choice;

import android.content.Context;

import com.selverel.cookbook.module.word.reviewc.ReviewItem;

public class ChoiceReviewTypefaced extends ChoiceReviewItem {

    public ChoiceReviewTypefaced(Context context, ReviewItem reviewItem) {
        super(context, reviewItem);
    }

    @Override
    protected boolean isTypefaceApplied() {
        return true;
    }
}
