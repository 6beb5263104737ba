/*
 * Review mode that takes its shuffled items from ReviewMode.getItems and gives each a new
 * KanaRomajiChoiceStrategy, adding only a title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.KanaRomajiChoiceStrategy;

public class KatakanaChooseRomaji extends ReviewMode {
    @Override
    public String getTitle() {
        return "片假选罗马";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new KanaRomajiChoiceStrategy();
    }
}
