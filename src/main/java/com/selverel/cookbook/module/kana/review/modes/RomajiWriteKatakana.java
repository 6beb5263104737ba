/*
 * Review mode that relies on ReviewMode.getItems for its shuffled items, handing each one a new
 * WriteKatakanaDakuten strategy.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.WriteKatakanaDakuten;

public class RomajiWriteKatakana extends ReviewMode {
    @Override
    public String getTitle() {
        return "罗马写片假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new WriteKatakanaDakuten();
    }

}
