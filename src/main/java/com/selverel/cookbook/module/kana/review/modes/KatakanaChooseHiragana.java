/*
 * Review mode that relies on ReviewMode.getItems for its shuffled items, pairing each one with a
 * new HiraganaChoiceStrategy.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.HiraganaChoiceStrategy;
import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;

public class KatakanaChooseHiragana extends ReviewMode {
    @Override
    public String getTitle() {
        return "片假选平假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new HiraganaChoiceStrategy();
    }
}
