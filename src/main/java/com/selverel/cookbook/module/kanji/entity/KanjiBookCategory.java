/*
 * Pairs a category name with its second-level KanjiBookCateSecond entries.
 * KanjiBookCategoryFragment lists the entries, and KanjiBookListActivity uses the name as the tab
 * title.
 */
package com.selverel.cookbook.module.kanji.entity;

import app.BaseEntity;

import java.util.List;

public class KanjiBookCategory extends BaseEntity {
    private List<KanjiBookCateSecond> list;
    private String name;

    public List<KanjiBookCateSecond> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<KanjiBookCateSecond> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

}
