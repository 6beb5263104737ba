package com.selverel.cookbook.module.listening.article.entity;

import app.BaseEntity;

/**
 * One recording of a listening article; an article has three, at normal, fast and slow speed.
 */
public class ListeningArticleAudio extends BaseEntity {

    private String url;

    public String getUrl() {
        return url;
    }
}
