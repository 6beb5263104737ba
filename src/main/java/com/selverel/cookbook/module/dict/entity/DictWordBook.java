package com.selverel.cookbook.module.dict.entity;

import app.BaseEntity;

/**
 * Holds a word book inside DictWordBookCateSecond.list: a name and four int counters, current,
 * points, userNum and wordNum.
 */
public class DictWordBook extends BaseEntity {
    private String name;
    /**
     * Any counter missing from the data stays 0, the int default.
     */
    private int current;
    private int points;
    private int userNum;
    private int wordNum;

    public int getCurrent() {
        return current;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }
}
