/*
 * Review mode that builds a SpellQuestion for each selected word, limited to words whose kana2
 * text has at least two characters.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;
import com.selverel.cookbook.module.word.reviewc.question.type.SpellQuestion;

/**
 * 假名组合
 *
 */
public class KanaCombination extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 64;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        return new SpellQuestion();
    }

    @Override
    protected boolean isExcluded(int mode, Word word) {
        // A kana2 of length 0 or 1 excludes the word; for example, length 1 gives 1 < 2 and
        // returns true. getKana2 must not return null here.
        if (word.getKana2().length() < 2) return true;
        return false;
    }

    @Override
    public int getSortIndex() {
        return 7;
    }

    @Override
    public String getTitle() {
        return "假名组合";
    }
}
