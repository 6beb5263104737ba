package com.selverel.cookbook.module.grammar.entity;

import app.BaseEntity;

/**
 * One grammar book group inside a GrammarBookCategory; its objectId names the second-level list.
 */
public class GrammarBookCateSecond extends BaseEntity {

    private String name;
    private String desc;
    private String cover;
    private String num;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getCover() {
        return cover;
    }

    public String getNum() {
        return num;
    }
}
