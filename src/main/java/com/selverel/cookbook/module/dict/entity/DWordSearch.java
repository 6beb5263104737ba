package com.selverel.cookbook.module.dict.entity;

import app.BaseEntity;

/**
 * Holds one search result: word, kana, kanji, foreign, inter and tone strings, the id of the word
 * book it belongs to, an int verb and a selected flag.
 */
public class DWordSearch extends BaseEntity {
    private String wordbookId;
    private String word;
    private String kana;
    private String kanji;
    private String foreign;
    private String inter;
    private String tone;
    /**
     * selected is plain state that no other field depends on; setting it changes only this object.
     * An unset value reads as false.
     */
    private boolean selected;
    /**
     * An unset verb reads as 0, since it is an int.
     */
    private int verb;

    public String getForeign() {
        return foreign;
    }

    public String getInter() {
        return inter;
    }

    public String getKana() {
        return kana;
    }

    public String getKanji() {
        return kanji;
    }

    public String getTone() {
        return tone;
    }

    public int getVerb() {
        return verb;
    }

    public String getWord() {
        return word;
    }

    public String getWordbookId() {
        return wordbookId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setForeign(String foreign) {
        this.foreign = foreign;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public void setVerb(int verb) {
        this.verb = verb;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordbookId(String wordbookId) {
        this.wordbookId = wordbookId;
    }
}
