/*
 * Holds one kanji entry as a plain bean: its character text, several integer and string values and
 * a list of SingKanji readings. Each field has a matching getter and setter that does no checking.
 */
package com.selverel.cookbook.module.kanji.entity;

import app.BaseEntity;

import java.util.List;

public class Kanji extends BaseEntity {
    private int grade;
    private String hans;
    private String hant;
    private int jouyou;
    private String kanji;
    private int level;
    private int ranking;
    private String stroke;
    /**
     * Nested readings, from which each SingKanji leads on to its example words. The setter stores
     * the passed list reference directly, so null stays null and later changes to the caller's
     * list show through the getter. The int fields read 0 until their setters are called.
     */
    private List<SingKanji> single;
    public int getGrade() {
        return grade;
    }
    public String getHans() {
        return hans;
    }
    public String getHant() {
        return hant;
    }
    public int getJouyou() {
        return jouyou;
    }
    public String getKanji() {
        return kanji;
    }
    public int getLevel() {
        return level;
    }
    public int getRanking() {
        return ranking;
    }

    public List<SingKanji> getSingle() {
        return single;
    }
    public String getStroke() {
        return stroke;
    }
    public void setGrade(int grade) {
        this.grade = grade;
    }
    public void setHans(String hans) {
        this.hans = hans;
    }
    public void setHant(String hant) {
        this.hant = hant;
    }
    public void setJouyou(int jouyou) {
        this.jouyou = jouyou;
    }
    public void setKanji(String kanji) {
        this.kanji = kanji;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setSingle(List<SingKanji> single) {
        this.single = single;
    }
    public void setStroke(String stroke) {
        this.stroke = stroke;
    }
}
