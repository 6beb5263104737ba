/*
 * Serializable data object for one word book category: its numeric id, its display name and the
 * list of word books shown on that category's page. WordBookFragment passes it to itself through
 * its fragment arguments.
 */
package com.selverel.cookbook.module.word.plan.wordbook;

import com.selverel.cookbook.module.word.entity.WordBook;

import java.util.List;

import app.BaseEntity;

public class WordBookCategory extends BaseEntity {
    private int id;
    private List<WordBook> list;
    private String name;

    public int getId() {
        return id;
    }

    public List<WordBook> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setList(List<WordBook> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
