/*
 * Holds one example word with its word and kana strings, their s-prefixed counterparts and a
 * boolean ood flag, all as plain get/set pairs.
 */
package com.selverel.cookbook.module.kanji.entity;

import app.BaseEntity;

public class KanjiExample  extends BaseEntity {
    private String kana;
    /**
     * Defaults to false until setOod is called, and is read through isOod, following the bean
     * naming rule for booleans.
     */
    private boolean ood;
    private String skana;
    private String sword;
    private String word;

    public String getKana() {
        return kana;
    }
    public String getSkana() {
        return skana;
    }
    public String getSword() {
        return sword;
    }
    public String getWord() {
        return word;
    }
    public boolean isOod() {
        return ood;
    }
    public void setKana(String kana) {
        this.kana = kana;
    }
    public void setOod(boolean ood) {
        this.ood = ood;
    }
    public void setSkana(String skana) {
        this.skana = skana;
    }
    public void setSword(String sword) {
        this.sword = sword;
    }
    public void setWord(String word) {
        this.word = word;
    }
}
