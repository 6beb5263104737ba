/*
 * Defines a multiple-choice question that shows a word's kana2 value as a 20dip prompt and expects
 * the original word as the answer. getAnswerFromWord and getAnswer read the same field, one from a
 * bare Word and one through the ReviewItem. createView passes the item to a ChoiceReviewStyled
 * card, the same card WordToKanaQuestion uses.
 */
package com.selverel.cookbook.module.word.reviewc.question.type;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.choice.ChoiceReviewStyled;

public class KanaToWordQuestion extends QuestionType {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, ReviewItem item) {
        String kana = item.getWord().getKana2();
        SpannableStringBuilder res = new SpannableStringBuilder(kana);
        // The span runs from 0 to the kana length, so the whole prompt is drawn at 20dip.
        res.setSpan(new AbsoluteSizeSpan(20, true), 0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return res;
    }

    @Override
    public String getAnswerFromWord(Word word) {
        return word.getOriWord();
    }

    @Override
    public String getAnswer(ReviewItem item) {
        return item.getWord().getOriWord();
    }

    @Override
    public boolean isInputRequired() {
        return false;
    }

    @Override
    public String getHint(Context context, ReviewItem item) {
        return "根据假名选单词";
    }

    @Override
    public ReviewCardView createView(Context context, ReviewItem item) {
        return new ChoiceReviewStyled(context, item);
    }
}
