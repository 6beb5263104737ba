package com.selverel.cookbook.module.kanji.entity;

import app.BaseEntity;

/**
 * A user's own kanji collect book. def is 1 for the default book; collect tells, in the
 * kanjiCollectIs answer, whether the kanji asked about is in this book.
 */
public class KanjiCollectBook extends BaseEntity {
    private String name;
    private int num;
    private int def;
    private boolean collect;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getDef() {
        return def;
    }

    public void setDef(int def) {
        this.def = def;
    }

    public boolean isCollect() {
        return collect;
    }
}
