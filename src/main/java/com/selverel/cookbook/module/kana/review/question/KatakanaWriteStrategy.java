/*
 * Handwriting question that shows a kana's hiragana and expects the katakana to be written.
 * KanaHwrReview judges each result against getAnswer(item).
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
 * 手写片假名出题
 */
public class KatakanaWriteStrategy extends KanaQuestionStrategy {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        // The prompt reads 请写出, then the highlighted hiragana, then 的片假名. For か that is 请写出 か
        // 的片假名.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("请写出 ");
        String kana = item.getKana().getHiragana();
        SpannableString spannableString = new SpannableString(kana);  //hiragana
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The 30 dp size and primary color apply only to the kana, not to the instruction text
        // around it.
        spannableString.setSpan(new AbsoluteSizeSpan(30, true),
                0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        stringBuilder.append(" 的片假名");
        return stringBuilder;
    }

    @Override
    public String getAnswer(KanaEntry kanaEntry) {
        return kanaEntry.getKatakana();
    }

    @Override
    public String getAnswer(KanaReviewItem item) {
        // The recognized text must equal this katakana exactly. A written か for the answer カ is
        // shown in red and leaves the next button hidden.
        return item.getKana().getKatakana();
    }

    @Override
    public boolean isTextInput() {
        // False, so the handwriting card hides its sound view.
        return false;
    }

    @Override
    public KanaReviewItemView createReview(Context context, KanaReviewItem item) {
        // Same handwriting card as HiraganaWriteStrategy; only the prompt and the answer differ.
        return new KanaHwrReview(context, item);
    }
}
