/*
 * Serializable holder for one recite session's data: all words, review words and a count. Fields
 * are stored and returned as given, with no copying or checks, and start as null or 0 until set.
 */
package com.selverel.cookbook.recite.ui;

import com.selverel.cookbook.module.word.entity.Word;

import java.io.Serializable;
import java.util.List;

public class ReciteWordBundle implements Serializable {
    private List<Word> allWords;
    private List<Word> reviewWords;
    private int count;

    public List<Word> getReviewWords() {
        return reviewWords;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setReviewWords(List<Word> reviewWords) {
        this.reviewWords = reviewWords;
    }

    public int getCount() {
        return count;
    }

    public void setAllWords(List<Word> allWords) {
        this.allWords = allWords;
    }

    public List<Word> getAllWords() {
        return allWords;
    }
}
