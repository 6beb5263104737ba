/*
 * Plain data holder that pairs an activation code with a user id and a word book id. All three are
 * kept as strings through getters and setters, with no checks or conversions.
 */
package com.selverel.cookbook.module.word.plan.wordbook;

import app.BaseEntity;

/**
 * 激活码
 */
public class WordBookCode extends BaseEntity {

    private String activeCode;
    private String userId;
    private String wordBookId;


    public String getActiveCode() {
        return activeCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getWordBookId() {
        return wordBookId;
    }

    public void setActiveCode(String activeCode) {
        this.activeCode = activeCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWordBookId(String wordBookId) {
        this.wordBookId = wordBookId;
    }
}
