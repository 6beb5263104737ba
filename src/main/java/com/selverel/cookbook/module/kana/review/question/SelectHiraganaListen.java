/*
 * Defines a listening question whose answer is the entry's hiragana. The prompt is fixed text
 * asking which hiragana was heard, the question reports itself as text input, and the review is
 * shown through a KanaChoiceItemView.
 */
package com.selverel.cookbook.module.kana.review.question;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.review.KanaReviewItemView;
import com.selverel.cookbook.module.kana.review.choice.KanaChoiceItemView;

/**
 * 听发音选出平假名
 */
public class SelectHiraganaListen extends KanaQuestionStrategy {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, KanaReviewItem item) {
        // Nothing from the item goes into the prompt, so the displayed text gives no hint of the
        // answer.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请选出你听到平假名");
        return spannableStringBuilder;
    }

    @Override
    public String getAnswer(KanaEntry entry) {
        return entry.getHiragana();
    }

    @Override
    public String getAnswer(KanaReviewItem item) {
        // Returns the same hiragana as the KanaEntry overload, read through the item's kana entry.
        return item.getKana().getHiragana();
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
