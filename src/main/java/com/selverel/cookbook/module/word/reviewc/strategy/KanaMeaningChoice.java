/*
 * Review mode that builds a MeaningFromKanaQuestion for every word chosen by WordBasedReviewMode,
 * with no extra exclusions, under type flag 2 and sort index 2.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.MeaningFromKanaQuestion;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

/**
 * 假名选意
 *
 */
public class KanaMeaningChoice extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 2;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        // Builds a new question object for each word; the word argument is not used.
        return new MeaningFromKanaQuestion();
    }

    @Override
    public int getSortIndex() {
        return 2;
    }

    @Override
    public String getTitle() {
        return "假名选意";
    }
}
