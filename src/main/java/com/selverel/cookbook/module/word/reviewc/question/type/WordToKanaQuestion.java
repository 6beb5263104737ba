/*
 * Defines a multiple-choice question that shows the original word as a 20dip prompt and expects
 * its kana2 value. It is the reverse of KanaToWordQuestion, with which it shares the
 * ChoiceReviewStyled card. QuestionFactory removes both when the original word and kana2 are
 * equal.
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

public class WordToKanaQuestion extends QuestionType {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, ReviewItem item) {
        String word = item.getWord().getOriWord();
        SpannableStringBuilder res = new SpannableStringBuilder(word);
        res.setSpan(new AbsoluteSizeSpan(20, true), 0, word.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return res;
    }

    @Override
    public String getAnswerFromWord(Word word) {
        // Gives the same kana2 value as getAnswer, read from a Word directly rather than from a
        // ReviewItem.
        return word.getKana2();
    }

    @Override
    public String getAnswer(ReviewItem item) {
        return item.getWord().getKana2();
    }

    @Override
    public boolean isInputRequired() {
        return false;
    }

    @Override
    public String getHint(Context context, ReviewItem item) {
        return "根据单词选假名";
    }

    @Override
    public ReviewCardView createView(Context context, ReviewItem item) {
        return new ChoiceReviewStyled(context, item);
    }
}
