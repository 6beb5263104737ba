/*
 * Review mode that uses ReviewMode.getItems for its shuffled items, giving each one a new
 * KatakanaChoiceStrategy under a fixed title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.KatakanaChoiceStrategy;

public class HiraganaChooseKatakana extends ReviewMode {
    @Override
    public String getTitle() {
        return "平假选片假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new KatakanaChoiceStrategy();
    }
}
