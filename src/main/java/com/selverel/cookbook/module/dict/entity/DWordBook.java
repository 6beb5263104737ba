package com.selverel.cookbook.module.dict.entity;

import app.BaseEntity;

/**
 * Holds a word book: cover, name, desc, user and word counts, the int values def, publish and
 * state, and a collect flag.
 */
public class DWordBook extends BaseEntity {
    private String cover;
    /**
     * Nothing here limits def, publish or state to certain values; whatever int the data holds is
     * kept as it is.
     */
    private int def;
    private String desc;
    private String name;
    private int publish;
    private int state;
    /**
     * Unset counts read as 0, not null, since they are ints.
     */
    private int userNum;
    private int wordNum;
    /**
     * The getter for this boolean is isCollect, not getCollect, following the bean naming rule for
     * booleans.
     */
    private boolean collect;

    public String getCover() {
        return cover;
    }

    public int getDef() {
        return def;
    }

    public String getDesc() {
        return desc;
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

    public int getWordNum() {
        return wordNum;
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

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }
}
