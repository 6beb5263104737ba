/*
 * Review mode built on ReviewMode.getItems in which every shuffled item gets a new
 * KatakanaWriteStrategy under a fixed title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.KatakanaWriteStrategy;

public class HiraganaWriteKatakana extends ReviewMode {
    @Override
    public String getTitle() {
        return "平假写片假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new KatakanaWriteStrategy();
    }
}
