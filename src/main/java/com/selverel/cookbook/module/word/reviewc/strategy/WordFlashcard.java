/*
 * Review mode that uses WordBasedReviewMode's word selection and result handling under type flag
 * 16, without building a question object.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

/**
 * 单词卡片
 *
 */
public class WordFlashcard extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 16;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        // Each ReviewItem in this mode gets a null schedule.
        return null;
    }

    @Override
    public int getSortIndex() {
        return 8;
    }

    @Override
    public String getTitle() {
        return "单词卡片";
    }
}
