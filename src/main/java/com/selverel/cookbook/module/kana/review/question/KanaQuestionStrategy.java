/*
 * Contract for one question type: the prompt to show, the answer for a kana, whether answers are
 * typed, and which view renders the item.
 */
package com.selverel.cookbook.module.kana.review.question;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.review.KanaReviewItemView;

import java.io.Serializable;

/**
 * 假名出题策略
 */
public abstract class KanaQuestionStrategy implements Serializable {

    public abstract SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item);

    public abstract String getAnswer(KanaEntry kanaEntry);

    /**
     * Each subclass here returns the same field from both getAnswer overloads.
     */
    public abstract String getAnswer(KanaReviewItem item);

    public abstract boolean isTextInput();

    public abstract KanaReviewItemView createReview(Context context, KanaReviewItem item);
}
