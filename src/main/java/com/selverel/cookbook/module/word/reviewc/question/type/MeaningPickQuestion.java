/*
 * Defines a question that asks for the word's interpretation using a fixed prompt that contains no
 * word text, and shows it in a ChoiceReviewItem card.
 */
package com.selverel.cookbook.module.word.reviewc.question.type;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.choice.ChoiceReviewItem;

public class MeaningPickQuestion extends QuestionType {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, ReviewItem item) {
        return new SpannableStringBuilder("请选出单词的中文释义");
    }

    @Override
    public String getAnswerFromWord(Word word) {
        return word.getInterpretation();
    }

    @Override
    public String getAnswer(ReviewItem item) {
        return item.getWord().getInterpretation();
    }

    @Override
    public boolean isInputRequired() {
        // Returns true, so callers that branch on isInputRequired group this type with
        // SpellQuestion and TypeInputQuestion, not with the other choice types.
        return true;
    }

    @Override
    public ReviewCardView createView(Context context, ReviewItem item) {
        return new ChoiceReviewItem(context, item);
    }
}
