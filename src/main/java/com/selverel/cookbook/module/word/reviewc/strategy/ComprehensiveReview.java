/*
 * Review mode that keeps WordBasedReviewMode's word selection and result handling but lets
 * QuestionFactory pick each word's question type from the type settings loaded for this round.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionFactory;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

/**
 * 综合复习
 *
 */
public class ComprehensiveReview extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 8192;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        // Reads reviewTypeFlags, which loadReviewItems fills just before this loop runs, so the
        // field is null if this is called before any load.
        return QuestionFactory.pickQuestionType(word, reviewTypeFlags);
    }

    @Override
    public int getSortIndex() {
        return 15;
    }

    @Override
    public String getTitle() {
        return "综合复习";
    }
}
