/*
 * Holds one review question: the kana entry being asked, the question strategy that builds its
 * page and checks its answer, and a position number. It is Serializable so it can travel inside
 * the section passed between screens, which also requires the strategy and the entry to be
 * serializable.
 */
package com.selverel.cookbook.module.kana.review;

import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;

import java.io.Serializable;

public class KanaReviewItem implements Serializable {

    private KanaQuestionStrategy kanaType;
    private KanaEntry kana;
    /**
     * KanaChoicePanelView reads this to choose the pool of wrong options: values 0 to 7 each pick
     * a pool, and any other value falls back to the pool used for 0.
     */
    private int position;

    public KanaQuestionStrategy getKanaType() {
        return kanaType;
    }

    public KanaEntry getKana() {
        return kana;
    }

    public void setKana(KanaEntry kana) {
        this.kana = kana;
    }

    public void setKanaType(KanaQuestionStrategy kanaType) {
        this.kanaType = kanaType;
    }

    public void setFlag(boolean flag) {
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
