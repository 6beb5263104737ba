/*
 * Carries the string fields of one kanji search entry: id, kanji, reading and the id of a kanji
 * book, as plain get/set pairs.
 */
package com.selverel.cookbook.module.kanji.entity;

import app.BaseEntity;

public class KanjiSearch extends BaseEntity {
    /**
     * All four fields stay null until their setters run, and the setters accept any value without
     * checks.
     */
    private String id;
    private String kanji;
    private String kanjibookId;
    private String reading;
    public String getId() {
        return id;
    }
    public String getKanji() {
        return kanji;
    }
    public String getKanjibookId() {
        return kanjibookId;
    }
    public String getReading() {
        return reading;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setKanji(String kanji) {
        this.kanji = kanji;
    }
    public void setKanjibookId(String kanjibookId) {
        this.kanjibookId = kanjibookId;
    }
    public void setReading(String reading) {
        this.reading = reading;
    }
}
