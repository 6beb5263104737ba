/*
 * Holds one shared word list in memory: setWords keeps the caller's list reference, and getWords
 * returns that same object, or null before any set.
 */
package com.selverel.cookbook.recite.data;

import com.selverel.cookbook.module.word.entity.Word;

import java.util.List;

/**
 * 单词列表的内存缓存
 */
public class WordCache {

  private static WordCache INSTANCE;

  private List<Word> mWords;

  private WordCache() {

  }

  public static synchronized WordCache getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new WordCache();
    }
    return INSTANCE;
  }

  public List<Word> getWords() {
    return mWords;
  }

  public void setWords(List<Word> words) {
    this.mWords = words;
  }

}
