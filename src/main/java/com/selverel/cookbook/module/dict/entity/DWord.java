package com.selverel.cookbook.module.dict.entity;

import app.BaseEntity;

import java.util.List;

/**
 * Top of the word data tree: the word string plus single, whose DSingleWord entries hold spelling,
 * parts of speech and verb groups.
 */
public class DWord extends BaseEntity {
    private List<DSingleWord> single;
    private String word;

    public List<DSingleWord> getSingle() {
        return single;
    }

    public String getWord() {
        return word;
    }

    public void setSingle(List<DSingleWord> single) {
        this.single = single;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
