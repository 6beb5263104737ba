/*
 * Handwriting question that shows a kana's katakana and expects the hiragana to be written. It
 * creates KanaHwrReview, which compares each recognition result with getAnswer(item).
 */
package com.selverel.cookbook.module.kana.review.question;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.review.KanaReviewItemView;
import com.selverel.cookbook.module.kana.review.handwriting.KanaHwrReview;
import com.kakajapan.word.R;

/**
 * 手写平假名出题
 */
public class HiraganaWriteStrategy extends KanaQuestionStrategy {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        // The prompt reads 请写出, then the highlighted katakana, then 的平假名. For カ that is 请写出 カ
        // 的平假名.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("请写出 ");
        String kana = item.getKana().getKatakana();
        SpannableString spannableString = new SpannableString(kana);  //Katakana
        // Only the kana gets the primary color and 30 dp size, which sets it apart from the
        // instruction text.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(30, true),
                0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        stringBuilder.append(" 的平假名");
        return stringBuilder;
    }

    @Override
    public String getAnswer(KanaEntry kanaEntry) {
        return kanaEntry.getHiragana();
    }

    @Override
    public String getAnswer(KanaReviewItem item) {
        // KanaHwrReview compares this string exactly with the recognized text, so a written か
        // matches and a written カ does not.
        return item.getKana().getHiragana();
    }

    @Override
    public boolean isTextInput() {
        // False, so KanaHwrReview hides its sound view for this question.
        return false;
    }

    @Override
    public KanaReviewItemView createReview(Context context, KanaReviewItem item) {
        return new KanaHwrReview(context, item);
    }
}
