/*
 * Defines a kana spelling question whose expected answer is the word's kana2 value and whose card
 * is a KanaSpellReviewView. It supplies no prompt and no answer from a bare Word.
 */
package com.selverel.cookbook.module.word.reviewc.question.type;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.spell.KanaSpellReviewView;

public class SpellQuestion extends QuestionType {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, ReviewItem item) {
        // Returns null rather than an empty builder, so code that shows the prompt receives null
        // for this type.
        return null;
    }

    @Override
    public String getAnswerFromWord(Word word) {
        return null;
    }

    @Override
    public String getAnswer(ReviewItem item) {
        return item.getWord().getKana2();
    }

    @Override
    public boolean isInputRequired() {
        return true;
    }

    @Override
    public ReviewCardView createView(Context context, ReviewItem item) {
        return new KanaSpellReviewView(context, item);
    }
}
