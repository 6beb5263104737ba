/*
 * MemoryReview variant that differs only in its title and in taking its words from
 * ReciteWordManager's overdue list. It keeps type flag 4096 and sort index 14.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.recite.data.ReciteWordManager;

import java.util.List;

/**
 * 今日已学单词复习
 *
 */
public class TodayLearnedReview extends MemoryReview {

    @Override
    public String getTitle() {
        return "今日已学单词复习";
    }

    @Override
    protected List<Word> fetchWords() {
        return ReciteWordManager.getInstance().getOverdueWords();
    }
}
