/*
 * Data holder for a user book. It holds a collect flag, cover, desc and name strings, and the ints
 * def, grammarNum, publish, state and userNum, with plain accessors that store values without
 * checks.
 */
package com.selverel.cookbook.module.grammar.entity;

import app.BaseEntity;

public class GrammarUserBook extends BaseEntity {

    /**
     * The boolean field is read through isCollect, not getCollect.
     */
    private boolean collect;
    private String cover;
    /**
     * Like publish and state, this is an int that defaults to 0 if never set.
     */
    private int def;
    private String desc;
    private int grammarNum;
    private String name;
    private int publish;
    private int state;
    private int userNum;

    public String getCover() {
        return cover;
    }

    public int getDef() {
        return def;
    }

    public String getDesc() {
        return desc;
    }

    public int getGrammarNum() {
        return grammarNum;
    }

    public String getName() {
        return name;
    }

    public int getPublish() {
        return publish;
    }

    public int getState() {
        return state;
    }

    public int getUserNum() {
        return userNum;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDef(int def) {
        this.def = def;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGrammarNum(int grammarNum) {
        this.grammarNum = grammarNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }
}
