/*
 * Review mode that takes its shuffled items from ReviewMode.getItems and gives each a new
 * SelectPronunciationChoice strategy, adding only a title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.SelectPronunciationChoice;

public class RomajiChoosePronunciation extends ReviewMode {

    @Override
    public String getTitle() {
        return "罗马选发音";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new SelectPronunciationChoice();
    }

}
