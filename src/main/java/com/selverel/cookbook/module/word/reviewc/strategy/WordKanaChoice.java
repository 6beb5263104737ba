/*
 * Review mode that builds a WordToKanaQuestion for each selected word, skipping words whose
 * original text equals their kana2 text.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;
import com.selverel.cookbook.module.word.reviewc.question.type.WordToKanaQuestion;

/**
 * 词选假名
 *
 */
public class WordKanaChoice extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 1024;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        return new WordToKanaQuestion();
    }

    @Override
    protected boolean isExcluded(int mode, Word word) {
        // Exact String.equals on getOriWord, which must be non-null. A null kana2 gives false and
        // keeps the word.
        if (word.getOriWord().equals(word.getKana2())) {
            return true;
        }
        return false;
    }

    @Override
    public int getSortIndex() {
        return 12;
    }

    @Override
    public String getTitle() {
        return "词选假名";
    }
}
