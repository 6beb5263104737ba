package com.selverel.cookbook.module.kanji.entity;

import app.BaseEntity;

/**
 * An official kanji book. points above 0 marks a VIP book; current is the study position, num the
 * kanji count and userNum the number of learners.
 */
public class KanjiBook extends BaseEntity {
    private String name;
    private int points;
    private int num;
    private int userNum;
    private int current;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getUserNum() {
        return userNum;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
