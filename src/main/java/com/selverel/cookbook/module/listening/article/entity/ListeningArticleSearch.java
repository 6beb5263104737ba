package com.selverel.cookbook.module.listening.article.entity;

import app.BaseEntity;

/**
 * One row of the listening list. wordNum and duration are Strings because the row shows them as
 * they are.
 */
public class ListeningArticleSearch extends BaseEntity {

    private String title;
    private String time;
    private String wordNum;
    private String duration;
    private String tag;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getWordNum() {
        return wordNum;
    }

    public String getDuration() {
        return duration;
    }

    public String getTag() {
        return tag;
    }
}
