package com.selverel.cookbook.module.dict.entity;

import app.BaseEntity;

import java.util.List;

/**
 * Holds one entry for a word, listed under DWord.single, with spelling strings, a note, tone and
 * level. It has two nested lists: pos for parts of speech with their meanings, and verbs for
 * groups of verb forms.
 */
public class DSingleWord extends BaseEntity {
    private String foreign;
    private String kana;
    private String kanji;
    private int level;
    private String note;
    /**
     * No constructor sets the fields, so pos and verbs stay null until set; check them for null
     * before looping.
     */
    private List<DPartOfSpeech> pos;
    private String romaji;
    private String skana;
    /**
     * level and sound are ints, so a missing value reads as 0 rather than null.
     */
    private int sound;
    private String sword;
    private String tone;
    private List<DVerbWord> verbs;
    private String word;

    public String getForeign() {
        return foreign;
    }

    public String getKana() {
        return kana;
    }

    public String getKanji() {
        return kanji;
    }

    public int getLevel() {
        return level;
    }

    public String getNote() {
        return note;
    }

    public List<DPartOfSpeech> getPos() {
        return pos;
    }

    public String getRomaji() {
        return romaji;
    }

    public String getSkana() {
        return skana;
    }

    public int getSound() {
        return sound;
    }

    public String getSword() {
        return sword;
    }

    public String getTone() {
        return tone;
    }

    public List<DVerbWord> getVerbs() {
        return verbs;
    }

    public String getWord() {
        return word;
    }

    public void setForeign(String foreign) {
        this.foreign = foreign;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }

    public void setKanji(String kanji) {
        this.kanji = kanji;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPos(List<DPartOfSpeech> pos) {
        this.pos = pos;
    }

    public void setRomaji(String romaji) {
        this.romaji = romaji;
    }

    public void setSkana(String skana) {
        this.skana = skana;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public void setSword(String sword) {
        this.sword = sword;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public void setVerbs(List<DVerbWord> verbs) {
        this.verbs = verbs;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
