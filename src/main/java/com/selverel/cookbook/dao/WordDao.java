/*
 * Declares the word data operations, grouped by word book: counts, a single lookup by id, limited
 * and paged reads, reads by a time threshold, and batch insert, update and delete of Word objects.
 * Every count and list read takes a bookId; paged reads also take a limit and an offset, and
 * time-based reads take a long timestamp.
 */
package com.selverel.cookbook.dao;

import com.selverel.cookbook.module.word.entity.Word;

import java.util.List;

/**
 * 单词数据库操作
 */
public interface WordDao {
    long countWords(String bookId);

    Word getWordById(long id);

    List<Word> getWordsLimit(String bookId, int limit);

    List<Word> getWordsPage(String bookId, int limit, int offset);

    List<Word> getWordsSince(String bookId, long time);

    void updateWord(Word word);

    void insertWords(List<Word> words);

    long countLearned(String bookId);

    long countLearnedSince(String bookId, long startTime);

    List<Word> getAllWordsPage(String bookId, int limit, int offset);

    List<Word> getNewWords(String bookId, int limit, int offset);

    void updateWords(List<Word> words);

    List<Word> getLearnedWords(String bookId, int limit);

    List<Word> getWordsUpdatedSince(String bookId, long time);

    void deleteWords(List<Word> words);

    long countReviewSince(String bookId, long startTime);

    List<Word> getReviewWordsPage(String bookId, int limit, int offset);

    List<Word> getWordsByStatus(String bookId, int limit, int offset);

    List<Word> getLearnedWordsPage(String bookId, int limit, int offset);
}
