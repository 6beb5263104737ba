/*
 * Review mode that builds a ListeningWritingQuestion for each selected word, keeping only words
 * whose original text TextUtils2.isWritable accepts.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.common.utils.TextUtils2;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.question.type.ListeningWritingQuestion;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;

/**
 * 听音写词
 *
 */
public class ListeningSpelling extends WordBasedReviewMode {

    @Override
    public int getTypeFlag() {
        return 256;
    }

    @Override
    protected QuestionType createQuestion(Word word) {
        return new ListeningWritingQuestion();
    }

    @Override
    protected boolean isExcluded(int mode, Word word) {
        // Excluded words are dropped in selectWords before the review-flag split. They therefore
        // neither count toward nor block the flag reset.
        if (!TextUtils2.isWritable(word.getOriWord())) {
            return true;
        }
        return false;
    }

    @Override
    public int getSortIndex() {
        return 10;
    }

    @Override
    public String getTitle() {
        return "听音写词";
    }
}
