/*
 * Review mode built on ReviewMode.getItems in which each shuffled item receives a new
 * WriteHiraganaDakuten strategy under a fixed title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.WriteHiraganaDakuten;

public class RomajiWriteHiragana extends ReviewMode {
    @Override
    public String getTitle() {
        return "罗马写平假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new WriteHiraganaDakuten();
    }

}
