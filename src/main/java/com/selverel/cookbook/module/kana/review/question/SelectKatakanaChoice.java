/*
 * Builds a multiple-choice question that shows an entry's romaji and expects its katakana. The
 * prompt places the romaji, styled in the primary color at 30dp, between two fixed phrases. Both
 * getAnswer overloads return the katakana, from either an entry or a review item. The question
 * does not report text input and is shown in a KanaChoiceItemView.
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
import com.selverel.cookbook.module.kana.review.choice.KanaChoiceItemView;
import com.kakajapan.word.R;

public class SelectKatakanaChoice extends KanaQuestionStrategy {


    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请选出 ");
        String romaji = item.getKana().getRomaji();
        SpannableString styleSpan = new SpannableString(romaji);
        // Both spans cover the whole romaji with an exclusive end, so the phrase appended after it
        // keeps the default style.
        styleSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), 0, romaji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The true flag makes 30 a dip value, so the romaji scales with screen density.
        styleSpan.setSpan(new AbsoluteSizeSpan(30, true), 0, romaji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(styleSpan);
        spannableStringBuilder.append(" 的片假名");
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
        return new KanaChoiceItemView(context, item);
    }
}
