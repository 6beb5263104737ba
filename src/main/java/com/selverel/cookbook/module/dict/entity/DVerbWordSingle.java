package com.selverel.cookbook.module.dict.entity;

import app.BaseEntity;

/**
 * Holds one verb form: the lowest level under DVerbWord.list, with a title string and a transform
 * string.
 */
public class DVerbWordSingle extends BaseEntity {
    private String title;
    private String transform;

    public String getTitle() {
        return title;
    }

    public String getTransform() {
        return transform;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransform(String transform) {
        this.transform = transform;
    }
}
