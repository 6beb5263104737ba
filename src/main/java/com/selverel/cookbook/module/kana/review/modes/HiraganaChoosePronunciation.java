/*
 * Review mode whose items come from ReviewMode.getItems, where each shuffled item receives a new
 * HiraganaPronunciationChoiceStrategy instance of its own.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;
import com.selverel.cookbook.module.kana.review.question.HiraganaPronunciationChoiceStrategy;

public class HiraganaChoosePronunciation extends ReviewMode {
    @Override
    public String getTitle() {
        return "平假选发音";
    }

    @Override
    protected KanaQuestionStrategy createQuestionType() {
        return new HiraganaPronunciationChoiceStrategy();
    }
}
