/*
 * Defines a multiple-choice question that shows the word's kana2 value and expects the
 * interpretation as the answer. Its prompt uses a 28dip size, larger than the 20dip used by the
 * other kana and word prompts. createView passes the item to a ChoiceReviewTypefaced card.
 */
package com.selverel.cookbook.module.word.reviewc.question.type;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.choice.ChoiceReviewTypefaced;

public class MeaningFromKanaQuestion extends QuestionType {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, ReviewItem item) {
        String kana = item.getWord().getKana2();
        SpannableStringBuilder res = new SpannableStringBuilder(kana);
        res.setSpan(new AbsoluteSizeSpan(28, true), 0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return res;
    }

    @Override
    public String getAnswerFromWord(Word word) {
        // Returns the same interpretation as getAnswer, read directly from a Word instead of
        // through a ReviewItem.
        return word.getInterpretation();
    }

    @Override
    public String getAnswer(ReviewItem item) {
        return item.getWord().getInterpretation();
    }

    @Override
    public boolean isInputRequired() {
        return false;
    }

    @Override
    public String getHint(Context context, ReviewItem item) {
        return "根据单词假名选中文释义";
    }

    @Override
    public ReviewCardView createView(Context context, ReviewItem item) {
        return new ChoiceReviewTypefaced(context, item);
    }
}
