/*
 * Review mode that builds a KanjiWritingQuestion for each selected word. It keeps only words whose
 * original text differs from kana2 and passes TextUtils2.isWritable.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.common.utils.TextUtils2;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.KanjiWritingQuestion;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

public class KanaSpelling extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 2048;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        return new KanjiWritingQuestion();
    }

    @Override
    protected boolean isExcluded(int mode, Word word) {
        // getOriWord must be non-null because equals is called on it. A word whose text equals its
        // kana2 text is dropped before the writability check runs.
        if (word.getOriWord().equals(word.getKana2())) {
            return true;
        }
        if (!TextUtils2.isWritable(word.getOriWord())) {
            return true;
        }
        return false;
    }

    @Override
    public int getSortIndex() {
        return 13;
    }

    @Override
    public String getTitle() {
        return "假名写词";
    }
}
