/*
 * Review mode that takes its shuffled items from ReviewMode.getItems and gives each a new
 * RomajiChoiceStrategy, adding only a title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.RomajiChoiceStrategy;

/**
 * 平假选字母
 */
public class HiraganaChooseRomaji extends ReviewMode {
    @Override
    public String getTitle() {
        return "平假选罗马";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new RomajiChoiceStrategy();
    }
}
