/*
 * Holds display and catalogue data for one word book: cover, description, download address, name,
 * offline size, points, user and word counts, plus a state code. The state is meant to be one of
 * five constants from 1 to 5, but the int field starts at 0, which matches none of them, until
 * setState is called.
 */
package com.selverel.cookbook.module.word.entity;

import app.BaseEntity;

public class WordBook extends BaseEntity {
    /**
     * States 1 to 5 are distinct ints compared by value, and setState does not reject any other
     * number.
     */
    public static final int STATE_ENABLE = 1;//可用状态
    public static final int STATE_LEARNING = 2;//学习中状态
    public static final int STATE_SELECTED = 3;//已选中状态
    public static final int STATE_COMPLETED = 4;//已完成状态
    public static final int STATE_DISABLE = 5;//不可用状态
    private String cover;
    private String desc;
    private String downloadUrl;
    private String name;
    private int offlineSize;
    private int points;

    /**
     * Defaults to 0, which is not one of the STATE_ constants.
     */
    private int state;
    private int userNum;
    private int wordNum;

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getName() {
        return name;
    }

    public int getOfflineSize() {
        return offlineSize;
    }

    public int getPoints() {
        return points;
    }

    public int getState() {
        return state;
    }

    public int getUserNum() {
        return userNum;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The parameter is spelled downLoadUrl, so the assignment needs no this. prefix; renaming it
     * to downloadUrl would make the line assign the parameter to itself.
     */
    public void setDownloadUrl(String downLoadUrl) {
        downloadUrl = downLoadUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfflineSize(int offlineSize) {
        this.offlineSize = offlineSize;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }
}
