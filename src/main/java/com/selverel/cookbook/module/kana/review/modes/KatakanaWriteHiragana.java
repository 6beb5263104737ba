/*
 * Review mode built on ReviewMode.getItems where each shuffled item is given a new
 * HiraganaWriteStrategy under a fixed title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.HiraganaWriteStrategy;
import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;

public class KatakanaWriteHiragana extends ReviewMode {
    @Override
    public String getTitle() {
        return "片假写平假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new HiraganaWriteStrategy();
    }
}
