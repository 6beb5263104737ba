/*
 * Serializable pair of a word and the question type it is asked with; WordReviewActivity checks
 * that type to decide whether a card plays its audio on arrival.
 */
package com.selverel.cookbook.module.word.reviewc;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

import java.io.Serializable;

public class ReviewItem implements Serializable {

    private Word word;
    private QuestionType schedule;

    public Word getWord() {
        return word;
    }

    public void setWord(Word word) {
        this.word = word;
    }

    public void setSchedule(QuestionType schedule) {
        this.schedule = schedule;
    }

    public QuestionType getSchedule() {
        return schedule;
    }
}
