/*
 * Builds a multiple-choice question that shows an entry's romaji and asks the user to pick its
 * pronunciation, with the romaji itself as the answer. The prompt styles the romaji in the primary
 * color at 30dp between two fixed phrases. The question is not text input, and its review uses
 * KanaVoiceChoiceItemView rather than the plain choice view.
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
import com.selverel.cookbook.module.kana.review.choice.KanaVoiceChoiceItemView;
import com.kakajapan.word.R;

public class SelectPronunciationChoice extends KanaQuestionStrategy {

    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请选出 ");
        String romaji = item.getKana().getRomaji();
        SpannableString styleSpan = new SpannableString(romaji);
        // The spans end exclusively at the romaji's length, so the trailing phrase keeps the
        // default style.
        styleSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), 0, romaji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        styleSpan.setSpan(new AbsoluteSizeSpan(30, true), 0, romaji.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(styleSpan);
        spannableStringBuilder.append(" 的发音");
        return spannableStringBuilder;
    }

    @Override
    public String getAnswer(KanaEntry entry) {
        // The answer is the same romaji that is highlighted in the prompt, so the answer string
        // matches the prompt text exactly.
        return entry.getRomaji();
    }

    @Override
    public String getAnswer(KanaReviewItem item) {
        return item.getKana().getRomaji();
    }

    @Override
    public boolean isTextInput() {
        return false;
    }

    @Override
    public KanaReviewItemView createReview(Context context, KanaReviewItem item) {
        return new KanaVoiceChoiceItemView(context, item);
    }
}
