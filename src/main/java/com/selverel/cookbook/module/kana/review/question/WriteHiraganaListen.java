/*
 * Defines a listening handwriting question whose answer is the entry's hiragana, which the user
 * draws in a KanaHwrReview. The prompt is fixed text, except that the two kana pairs sharing a
 * reading get their row named, so the sound alone is not ambiguous. The question reports itself as
 * text input.
 */
package com.selverel.cookbook.module.kana.review.question;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.review.KanaReviewItemView;
import com.selverel.cookbook.module.kana.review.handwriting.KanaHwrReview;

/**
 * 听发音写出平假名
 */
public class WriteHiraganaListen extends KanaQuestionStrategy {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // じ/ず 与 ぢ/づ 读音相同，提示所属的行
        switch (item.getKana().getHiragana()) {
            // Each branch appends a whole prompt, so the default branch is what every other kana
            // shows. A null hiragana would throw here, since a String switch calls hashCode.
            case "じ":
            case "ず":
                spannableStringBuilder.append("请写出你听到平假名(ざ行)");
                break;
            case "ぢ":
            case "づ":
                spannableStringBuilder.append("请写出你听到平假名(だ行)");
                break;
            default:
                spannableStringBuilder.append("请写出你听到平假名");
                break;
        }
        return spannableStringBuilder;
    }

    @Override
    public String getAnswer(KanaEntry entry) {
        return entry.getHiragana();
    }

    @Override
    public String getAnswer(KanaReviewItem item) {
        return item.getKana().getHiragana();
    }

    @Override
    public boolean isTextInput() {
        return true;
    }

    @Override
    public KanaReviewItemView createReview(Context context, KanaReviewItem item) {
        return new KanaHwrReview(context, item);
    }
}
