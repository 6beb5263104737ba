/*
 * Defines a typed-input question whose expected answer is the original word and whose card is a
 * VoiceInputReviewView. QuestionFactory drops this type when TextUtils2.isWritable returns false
 * for the original word.
 */
package com.selverel.cookbook.module.word.reviewc.question.type;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.input.VoiceInputReviewView;

public class TypeInputQuestion extends QuestionType {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, ReviewItem item) {
        // As in SpellQuestion, the prompt is null.
        return null;
    }

    @Override
    public String getAnswerFromWord(Word word) {
        return null;
    }

    @Override
    public String getAnswer(ReviewItem item) {
        return item.getWord().getOriWord();
    }

    @Override
    public boolean isInputRequired() {
        return true;
    }

    @Override
    public ReviewCardView createView(Context context, ReviewItem item) {
        return new VoiceInputReviewView(context, item);
    }
}
