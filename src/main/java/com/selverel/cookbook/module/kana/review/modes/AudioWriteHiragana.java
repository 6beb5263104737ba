/*
 * Review mode that relies on ReviewMode.getItems for its shuffled items and hands each one a new
 * WriteHiraganaListen strategy.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.WriteHiraganaListen;

public class AudioWriteHiragana extends ReviewMode {

    @Override
    public String getTitle() {
        return "听音写平假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new WriteHiraganaListen();
    }

}
