/*
 * Question that shows a kana's katakana and asks for its pronunciation through a voice-choice
 * view. It is the katakana counterpart of HiraganaPronunciationChoiceStrategy.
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

/**
 * 片假名对应发音出题
 */
public class KatakanaPronunciationChoiceStrategy extends KanaQuestionStrategy {

    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        // The prompt reads 请选出, then the highlighted katakana, then 的发音. For カ that is 请选出 カ 的发音.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("请选出 ");
        String kana = item.getKana().getKatakana();
        SpannableString spannableString = new SpannableString(kana);  //Katakana
        // The styling is set on the SpannableString before it is appended, and the builder keeps
        // those spans, so only the kana is colored and enlarged.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(30, true),
                0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        stringBuilder.append(" 的发音");
        return stringBuilder;
    }

    @Override
    public String getAnswer(KanaEntry kanaEntry) {
        // Both overloads return the katakana, the same string the prompt shows.
        return kanaEntry.getKatakana();
    }

    @Override
    public String getAnswer(KanaReviewItem item) {
        return item.getKana().getKatakana();
    }

    @Override
    public boolean isTextInput() {
        // False: this is not a typed-input question.
        return false;
    }

    @Override
    public KanaReviewItemView createReview(Context context, KanaReviewItem item) {
        // Uses the voice-choice view, as HiraganaPronunciationChoiceStrategy does.
        return new KanaVoiceChoiceItemView(context, item);
    }
}
