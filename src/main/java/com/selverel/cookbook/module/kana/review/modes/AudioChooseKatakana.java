/*
 * Review mode built on ReviewMode.getItems that gives each shuffled item its own new
 * SelectKatakanaListen strategy under a fixed title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.SelectKatakanaListen;

public class AudioChooseKatakana extends ReviewMode {

    @Override
    public String getTitle() {
        return "听音选片假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new SelectKatakanaListen();
    }

}
