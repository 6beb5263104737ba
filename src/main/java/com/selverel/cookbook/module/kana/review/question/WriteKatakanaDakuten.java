/*
 * Builds a handwriting question that shows an entry's romaji and expects its katakana, which the
 * user draws in a KanaHwrReview. The prompt places the romaji, styled in the primary color at
 * 30dp, between fixed phrases, then names the kana row for the pairs that share a reading. Both
 * getAnswer overloads return the katakana, and the question does not report text input.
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

public class WriteKatakanaDakuten extends KanaQuestionStrategy {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请写出 ");
        String romaji = item.getKana().getRomaji();
        SpannableString styleSpan = new SpannableString(romaji);
        // The exclusive span end keeps the appended phrase and row hint in the default style.
        styleSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), 0, romaji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styleSpan.setSpan(new AbsoluteSizeSpan(30, true), 0, romaji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(styleSpan);
        spannableStringBuilder.append(" 的片假名");
        // じ/ず 与 ぢ/づ 读音相同，提示所属的行
        switch (item.getKana().getHiragana()) {
            // The row hint is chosen from the entry's hiragana even though the answer is katakana,
            // so the entry must carry a non-null hiragana. For an entry whose hiragana is ず, (ざ行)
            // follows the phrase, while getAnswer still returns the katakana.
            case "じ":
            case "ず":
                spannableStringBuilder.append("(ざ行)");
                break;
            case "ぢ":
            case "づ":
                spannableStringBuilder.append("(だ行)");
                break;
        }
        return spannableStringBuilder;
    }

    @Override
    public String getAnswer(KanaEntry entry) {
        return entry.getKatakana();
    }

    @Override
    public String getAnswer(KanaReviewItem item) {
        return item.getKana().getKatakana();
    }

    @Override
    public boolean isTextInput() {
        return false;
    }

    @Override
    public KanaReviewItemView createReview(Context context, KanaReviewItem item) {
        return new KanaHwrReview(context, item);
    }
}
