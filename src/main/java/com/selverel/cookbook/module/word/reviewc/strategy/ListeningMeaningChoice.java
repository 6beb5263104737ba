/*
 * Review mode that builds a MeaningPickQuestion for every word chosen by WordBasedReviewMode, with
 * no per-mode exclusion, under type flag 1 and sort index 4.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.MeaningPickQuestion;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

/**
 * 听音辨意
 *
 */
public class ListeningMeaningChoice extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 1;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        // Builds a new question per word without looking at the word.
        return new MeaningPickQuestion();
    }

    @Override
    public int getSortIndex() {
        return 4;
    }

    @Override
    public String getTitle() {
        return "听音辨意";
    }
}
