/*
 * Review mode that uses WordBasedReviewMode's word selection and result handling under type flag
 * 8, but builds no question object.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

/**
 * 听音速记
 *
 */
public class ListeningSpeedMemory extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 8;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        // Every ReviewItem built in this mode gets a null schedule.
        return null;
    }

    @Override
    public int getSortIndex() {
        return 5;
    }

    @Override
    public String getTitle() {
        return "听音速记";
    }
}
