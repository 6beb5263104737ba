package com.selverel.cookbook.module.kanji.entity;

import app.BaseEntity;

/**
 * A second-level entry of a KanjiBookCategory; its objectId selects the books shown under it.
 * num is display text (it goes straight into a TextView), like DictWordBookCateSecond.wordNum.
 */
public class KanjiBookCateSecond extends BaseEntity {
    private String name;
    private String desc;
    private String num;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getNum() {
        return num;
    }
}
