/*
 * Review mode whose items come shuffled from ReviewMode.getItems; it supplies only its title and a
 * new SelectHiraganaListen strategy for each item.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.SelectHiraganaListen;

public class AudioChooseHiragana extends ReviewMode {

    @Override
    public String getTitle() {
        return "听音选平假";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new SelectHiraganaListen();
    }

}
