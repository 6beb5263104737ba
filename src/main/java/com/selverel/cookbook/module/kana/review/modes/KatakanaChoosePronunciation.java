/*
 * Review mode whose shuffled items come from ReviewMode.getItems, each holding a new
 * KatakanaPronunciationChoiceStrategy instance under a fixed title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KatakanaPronunciationChoiceStrategy;
import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;

public class KatakanaChoosePronunciation extends ReviewMode {
    @Override
    public String getTitle() {
        return "片假选发音";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new KatakanaPronunciationChoiceStrategy();
    }
}
