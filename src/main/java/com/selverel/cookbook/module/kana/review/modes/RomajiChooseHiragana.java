/*
 * Review mode that uses ReviewMode.getItems for its shuffled items and gives each item a new
 * HiraganaSyllableChoiceStrategy, adding only a title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.HiraganaSyllableChoiceStrategy;
import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;

public class RomajiChooseHiragana extends ReviewMode {

    @Override
    public String getTitle() {
        return "罗马选平假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new HiraganaSyllableChoiceStrategy();
    }

}
