/*
 * Builds a handwriting question whose prompt places the word's kana2 value, colored and enlarged,
 * between two fixed phrases, and whose expected answer is the original word. createView hands the
 * item to an HwrReviewStyled card. This class has no getHint override, so the inherited empty hint
 * applies.
 */
package com.selverel.cookbook.module.word.reviewc.question.type;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.handwriting.HwrReviewStyled;
import com.kakajapan.word.R;

public class KanjiWritingQuestion extends QuestionType {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, ReviewItem item) {
        // 請写出 假名 的漢字
        SpannableStringBuilder text = new SpannableStringBuilder();
        text.append("請写出 ");
        String kana = item.getWord().getKana2();
        // The kana is styled in its own SpannableString before it is appended. This way the color
        // and 20dip size spans cover only the kana and not the surrounding phrases.
        SpannableString colorKana = new SpannableString(kana);
        colorKana.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        colorKana.setSpan(new AbsoluteSizeSpan(20, true), 0, kana.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        text.append(colorKana);
        text.append(" 的漢字");
        return text;
    }

    @Override
    public String getAnswerFromWord(Word word) {
        // Returns null; the expected answer is available only through getAnswer.
        return null;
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
    public ReviewCardView createView(Context context, ReviewItem item) {
        return new HwrReviewStyled(context, item);
    }
}
