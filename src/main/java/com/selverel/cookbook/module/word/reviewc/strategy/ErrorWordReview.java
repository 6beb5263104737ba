/*
 * Review mode over a caller-supplied word list. It reuses WordReview's shuffling, caching,
 * filtering and flag reset, but records each answer as an error hit instead of a familiarity gain.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.recite.data.ReciteWordManager;

import java.util.List;

/**
 * 错词复习
 *
 */
public class ErrorWordReview extends WordReview {

    public ErrorWordReview(List<Word> words) {
        super(words);
    }

    @Override
    public void submitResult(ReviewItem item) {
        // Unlike WordReview, this adds no review flag and leaves familiarity unchanged. The row id
        // must resolve to a stored word because the reloaded object is used without a check.
        Word word = item.getWord();
        Word newWord = ReciteWordManager.getInstance().getWordByRowId(word.getRowId());
        newWord.setErrorShowTimes(newWord.getErrorShowTimes() + 1);
        newWord.setErrorEndTime(TimeUtils.now());
        ReciteWordManager.getInstance().saveWord(newWord);
    }

    @Override
    public String getTitle() {
        return "错误单词复习";
    }
}
