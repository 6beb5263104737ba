/*
 * Review mode that takes its shuffled item list from ReviewMode.getItems and fills each item with
 * a new SelectRomajiListen strategy.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.SelectRomajiListen;

public class AudioChooseRomaji extends ReviewMode {

    @Override
    public String getTitle() {
        return "听音选罗马";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new SelectRomajiListen();
    }

}
