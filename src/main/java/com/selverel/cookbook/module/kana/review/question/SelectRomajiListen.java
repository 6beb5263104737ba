/*
 * Defines a listening question whose answer is the entry's romaji. A fixed prompt asks which
 * romaji was heard, the question reports itself as text input, and the review is shown in a
 * KanaChoiceItemView.
 */
package com.selverel.cookbook.module.kana.review.question;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.review.KanaReviewItemView;
import com.selverel.cookbook.module.kana.review.choice.KanaChoiceItemView;

/**
 * 听发音选出罗马字
 */
public class SelectRomajiListen extends KanaQuestionStrategy {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        // Nothing from the item enters the prompt, so the displayed text never reveals the romaji
        // that is the answer.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请选出你听到罗马字");
        return spannableStringBuilder;
    }

    @Override
    public String getAnswer(KanaEntry entry) {
        return entry.getRomaji();
    }

    @Override
    public String getAnswer(KanaReviewItem item) {
        // Returns the same value as the KanaEntry overload, read through the item's kana entry.
        return item.getKana().getRomaji();
    }

    @Override
    public boolean isTextInput() {
        return true;
    }

    @Override
    public KanaReviewItemView createReview(Context context, KanaReviewItem item) {
        return new KanaChoiceItemView(context, item);
    }
}
