/*
 * Review mode whose shuffled items come from ReviewMode.getItems, each carrying a new
 * WriteKatakanaListen strategy, under a fixed title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.WriteKatakanaListen;

public class AudioWriteKatakana extends ReviewMode {

    @Override
    public String getTitle() {
        return "听音写片假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new WriteKatakanaListen();
    }

}
