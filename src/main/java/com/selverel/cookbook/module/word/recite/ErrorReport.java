package com.selverel.cookbook.module.word.recite;

import app.BaseEntity;

/**
 * A user's report of an error in a word, posted as JSON by the error report dialogs. state is 0
 * for a new report.
 */
public class ErrorReport extends BaseEntity {
    private String wordId;
    private String desc;
    private int state;

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
