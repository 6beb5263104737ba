/*
 * Multiple-choice question that shows a kana's katakana and expects its hiragana. It keeps no
 * fields, so one instance can serve every item that uses it.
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

/**
 * 平假名对应选项出题
 */
public class HiraganaChoiceStrategy extends KanaQuestionStrategy {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        // The prompt reads 请选出, then the highlighted katakana, then 的平假名. For katakana カ that is
        // 请选出 カ 的平假名.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("请选出 ");
        String kana = item.getKana().getKatakana();
        SpannableString spannableString = new SpannableString(kana);  //Katakana
        // Color and 30 dp size span only the kana, from index 0 to its length, so the fixed text
        // around it keeps the default style.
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
        // Both overloads return the hiragana, so a check by entry and a check by item give the
        // same answer.
        return kanaEntry.getHiragana();
    }

    @Override
    public String getAnswer(KanaReviewItem item) {
        return item.getKana().getHiragana();
    }

    @Override
    public boolean isTextInput() {
        return false;
    }

    @Override
    public KanaReviewItemView createReview(Context context, KanaReviewItem item) {
        // Rendered through a KanaChoiceItemView built on the same item.
        return new KanaChoiceItemView(context, item);
    }
}
