/*
 * Review mode that builds a TypeInputQuestion for each selected word, keeping only words whose
 * original text TextUtils2.isWritable accepts.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.common.utils.TextUtils2;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;
import com.selverel.cookbook.module.word.reviewc.question.type.TypeInputQuestion;

/**
 * 听音打词
 *
 */
public class ListeningTyping extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 128;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        return new TypeInputQuestion();
    }

    @Override
    protected boolean isExcluded(int mode, Word word) {
        // The check runs on getOriWord, not kana2. A word that fails it is left out of this mode's
        // list, and its flag is neither read nor cleared.
        if (!TextUtils2.isWritable(word.getOriWord())) {
            return true;
        }
        return false;
    }

    @Override
    public int getSortIndex() {
        return 6;
    }

    @Override
    public String getTitle() {
        return "听音打词";
    }
}
