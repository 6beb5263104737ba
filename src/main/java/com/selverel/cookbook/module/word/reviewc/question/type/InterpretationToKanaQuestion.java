/*
 * Defines a multiple-choice question that shows a word's interpretation as a 20dip prompt and
 * expects its kana2 value as the answer. The prompt, hint and expected answer all come from the
 * ReviewItem's Word, and createView hands the same item to a ChoiceReviewPanelStyled card.
 */
package com.selverel.cookbook.module.word.reviewc.question.type;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.choice.ChoiceReviewPanelStyled;

public class InterpretationToKanaQuestion extends QuestionType {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, ReviewItem item) {
        String interpretation = item.getWord().getInterpretation();
        SpannableStringBuilder res = new SpannableStringBuilder(interpretation);
        // The size span covers the whole interpretation. With INCLUSIVE_EXCLUSIVE, text later
        // inserted at the start takes the 20dip size, while text appended at the end does not.
        res.setSpan(new AbsoluteSizeSpan(20, true), 0, interpretation.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return res;
    }

    @Override
    public String getAnswerFromWord(Word word) {
        // Gives the same kana2 value as getAnswer, read from a bare Word instead of through a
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
        return "根据中文释义选单词假名";
    }

    @Override
    public ReviewCardView createView(Context context, ReviewItem item) {
        return new ChoiceReviewPanelStyled(context, item);
    }
}
