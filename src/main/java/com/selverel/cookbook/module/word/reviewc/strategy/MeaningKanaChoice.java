/*
 * Review mode that builds an InterpretationToKanaQuestion for every word chosen by
 * WordBasedReviewMode, with no extra exclusions, under type flag 4 and sort index 3.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.InterpretationToKanaQuestion;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

/**
 * 意选假名
 *
 */
public class MeaningKanaChoice extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 4;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        // Builds a fresh question per word; the word argument is not used.
        return new InterpretationToKanaQuestion();
    }

    @Override
    public int getSortIndex() {
        return 3;
    }

    @Override
    public String getTitle() {
        return "意选假名";
    }
}
