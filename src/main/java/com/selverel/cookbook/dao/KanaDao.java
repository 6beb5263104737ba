/*
 * Contract for reading and writing Kana rows: full and filtered lists, lookup by hiragana, and
 * single and bulk writes.
 */
package com.selverel.cookbook.dao;

import com.selverel.cookbook.module.word.entity.Kana;

import java.util.List;

public interface KanaDao {
    List<Kana> getAll();


    List<Kana> getByHiragana(String hiragana);

    void insert(Kana kana);

    void insertAll(List<Kana> bookList);

    List<Kana> getErrorList();

    List<Kana> getCollectedList();

}
