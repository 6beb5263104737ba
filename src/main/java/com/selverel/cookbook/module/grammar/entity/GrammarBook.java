/*
 * Data holder for a grammar book: name, points, two flags (user book, history) and three counters
 * (current, grammarNum, userNum). Plain getters and setters are included, and every field defaults
 * to false or 0 until it is set.
 */
package com.selverel.cookbook.module.grammar.entity;

import app.BaseEntity;

public class GrammarBook extends BaseEntity {

    private String name;
    private int points;

    /**
     * The is-prefixed field gets an isUserBook getter and a setUserBook setter.
     */
    private boolean isUserBook;

    private boolean isHistory;
    private int current;
    private int grammarNum;
    private int userNum;

    public int getCurrent() {
        return current;
    }

    public int getGrammarNum() {
        return grammarNum;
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

    public boolean isHistory() {
        return isHistory;
    }

    public boolean isUserBook() {
        return isUserBook;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setGrammarNum(int grammarNum) {
        this.grammarNum = grammarNum;
    }

    /**
     * The parameter name differs from the field name, so the assignment needs no this qualifier.
     */
    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setUserBook(boolean userBook) {
        isUserBook = userBook;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
