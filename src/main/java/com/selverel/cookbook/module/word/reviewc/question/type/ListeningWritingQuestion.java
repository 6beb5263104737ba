/*
 * Defines a question whose prompt is a single fixed sentence with no word text, so nothing about
 * the word is shown. The expected answer is the original word, and the card is an HwrReviewItem.
 */
package com.selverel.cookbook.module.word.reviewc.question.type;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.handwriting.HwrReviewItem;

public class ListeningWritingQuestion extends QuestionType {
    @Override
    public SpannableStringBuilder buildPrompt(Context context, ReviewItem item) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("请写出你听到的单词");
        return builder;
    }

    @Override
    public String getAnswerFromWord(Word word) {
        return null;
    }

    @Override
    public String getAnswer(ReviewItem item) {
        return item.getWord().getOriWord();
    }

    @Override
    public boolean isInputRequired() {
        // Marked as needing input, unlike KanjiWritingQuestion, which also uses a handwriting card
        // but returns false.
        return true;
    }

    @Override
    public ReviewCardView createView(Context context, ReviewItem item) {
        return new HwrReviewItem(context, item);
    }
}
