/*
 * Review mode whose shuffled items come from ReviewMode.getItems, each paired with a new
 * SelectKatakanaChoice strategy under a fixed title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.SelectKatakanaChoice;

public class RomajiChooseKatakana extends ReviewMode {

    @Override
    public String getTitle() {
        return "罗马选片假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new SelectKatakanaChoice();
    }

}
