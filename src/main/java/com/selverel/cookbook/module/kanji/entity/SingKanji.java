/*
 * Pairs one reading of a kanji with the example words that use it. Kanji holds a list of these,
 * and each one holds a list of KanjiExample.
 */
package com.selverel.cookbook.module.kanji.entity;

import app.BaseEntity;

import java.util.List;

public class SingKanji extends BaseEntity {
    /**
     * Stored by reference, and null until setExamples is called.
     */
    private List<KanjiExample> examples;

    // 假名读音
    private String reading;

    public List<KanjiExample> getExamples() {
        return examples;
    }

    public String getReading() {
        return reading;
    }

    public void setExamples(List<KanjiExample> examples) {
        this.examples = examples;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }
}
