package com.selverel.cookbook.module.article.entity;

import app.BaseEntity;

/**
 * One row of the article list. wordNum is a String because the row shows it as it is.
 */
public class ArticleSearch extends BaseEntity {

    private String image;
    private String title;
    private String titleKana;
    private String titleTrans;
    private String wordNum;
    private String time;
    private String tag;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleKana() {
        return titleKana;
    }

    public String getTitleTrans() {
        return titleTrans;
    }

    public String getWordNum() {
        return wordNum;
    }

    public String getTime() {
        return time;
    }

    public String getTag() {
        return tag;
    }
}
