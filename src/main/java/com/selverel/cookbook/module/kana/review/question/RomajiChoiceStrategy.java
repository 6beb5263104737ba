/*
 * Multiple-choice question that shows a kana's hiragana and expects its romaji, answered in the
 * plain choice view.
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
 * 平假名对应罗马字出题
 */
public class RomajiChoiceStrategy extends KanaQuestionStrategy {

    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        // The prompt reads 请选出, then the highlighted hiragana, then 的罗马字. For か that is 请选出 か
        // 的罗马字.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append("请选出 ");
        String kana = item.getKana().getHiragana();
        SpannableString spannableString = new SpannableString(kana);  //Hiragana
        // The span ends at the kana's length in UTF-16 units, so a two-character kana such as きゃ
        // gets both characters styled.
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)),
                0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A size of 30 with dip true sizes the kana at 30 dp.
        spannableString.setSpan(new AbsoluteSizeSpan(30, true),
                0, kana.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        stringBuilder.append(spannableString);
        stringBuilder.append(" 的罗马字");
        return stringBuilder;
    }

    @Override
    public String getAnswer(KanaEntry kanaEntry) {
        // Both overloads return the romaji, so the check compares Latin letters, not kana.
        return kanaEntry.getRomaji();
    }

    @Override
    public String getAnswer(KanaReviewItem item) {
        return item.getKana().getRomaji();
    }

    @Override
    public boolean isTextInput() {
        // False: answered by choosing, not by typing.
        return false;
    }

    @Override
    public KanaReviewItemView createReview(Context context, KanaReviewItem item) {
        // Rendered through KanaChoiceItemView built on the same item.
        return new KanaChoiceItemView(context, item);
    }
}
