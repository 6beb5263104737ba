/*
 * Base contract for a review question: each subclass builds the prompt, names the expected answer,
 * reports whether input is required and creates the card view for a ReviewItem.
 */
package com.selverel.cookbook.module.word.reviewc.question.type;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;

import java.io.Serializable;

public abstract class QuestionType implements Serializable {
    public abstract SpannableStringBuilder buildPrompt(Context context, ReviewItem item);

    public abstract String getAnswerFromWord(Word word);

    public abstract String getAnswer(ReviewItem item);

    public abstract boolean isInputRequired();

    /**
     * Subclasses that supply no hint inherit this empty string.
     */
    public String getHint(Context context, ReviewItem item) {
        return "";
    }

    public abstract ReviewCardView createView(Context context, ReviewItem item);
}
