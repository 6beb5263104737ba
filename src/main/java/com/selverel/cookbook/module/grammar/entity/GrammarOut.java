/*
 * Flat data holder for a grammar row. It keeps grammar, no, inter, connection, bookId and time as
 * Strings and level as an int, each with a plain getter and setter that do no conversion or
 * validation.
 */
package com.selverel.cookbook.module.grammar.entity;

import app.BaseEntity;

public class GrammarOut extends BaseEntity {

    private String grammar;
    /**
     * Kept as a String, so any ordering by it compares text, not numbers.
     */
    private String no;
    private String inter;
    private int level;
    private String bookId;
    /**
     * Stored as a String, with no parsing or format check here.
     */
    private String time;
    private String connection;

    public String getBookId() {
        return bookId;
    }

    public String getConnection() {
        return connection;
    }

    public String getGrammar() {
        return grammar;
    }

    public String getInter() {
        return inter;
    }

    public int getLevel() {
        return level;
    }

    public String getNo() {
        return no;
    }

    public String getTime() {
        return time;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setGrammar(String grammar) {
        this.grammar = grammar;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
