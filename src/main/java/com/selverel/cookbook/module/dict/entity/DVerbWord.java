package com.selverel.cookbook.module.dict.entity;

import app.BaseEntity;

import java.util.List;

/**
 * Holds a titled group of verb forms, listed in DSingleWord.verbs; each entry in list pairs a
 * title with a transform.
 */
public class DVerbWord extends BaseEntity {
    private List<DVerbWordSingle> list;
    private String title;

    public List<DVerbWordSingle> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    public void setList(List<DVerbWordSingle> list) {
        this.list = list;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
