/*
 * Review mode that builds a KanaToWordQuestion for each selected word, skipping words whose
 * original text equals their kana2 text.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.KanaToWordQuestion;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

/**
 * 假名选词
 *
 */
public class KanaWordChoice extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 512;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        return new KanaToWordQuestion();
    }

    @Override
    protected boolean isExcluded(int mode, Word word) {
        // The comparison is exact String.equals. getOriWord must not be null, while a null kana2
        // simply gives false and keeps the word.
        if (word.getOriWord().equals(word.getKana2())) {
            return true;
        }
        return false;
    }

    @Override
    public int getSortIndex() {
        return 11;
    }

    @Override
    public String getTitle() {
        return "假名选词";
    }
}
