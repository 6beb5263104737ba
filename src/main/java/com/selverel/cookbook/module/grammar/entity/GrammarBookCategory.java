/*
 * Data holder for a named category that holds a list of GrammarBookCateSecond entries, with plain
 * accessors.
 */
package com.selverel.cookbook.module.grammar.entity;

import app.BaseEntity;

import java.util.List;

public class GrammarBookCategory extends BaseEntity {

    private String name;

    /**
     * Stays null until setList is called.
     */
    private List<GrammarBookCateSecond> list;

    public List<GrammarBookCateSecond> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<GrammarBookCateSecond> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

}
