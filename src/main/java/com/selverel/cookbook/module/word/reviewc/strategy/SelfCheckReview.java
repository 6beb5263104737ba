/*
 * Review mode that uses WordBasedReviewMode's word selection and result handling under type flag
 * 32, without building a question object.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

/**
 * 单词自检
 */
public class SelfCheckReview extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 32;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        // Each ReviewItem in this mode gets a null schedule.
        return null;
    }

    @Override
    public int getSortIndex() {
        return 9;
    }

    @Override
    public String getTitle() {
        return "单词自检";
    }
}
