package com.selverel.cookbook.module.dict.entity;

import app.BaseEntity;

import java.util.List;

/**
 * Holds a part-of-speech entry, the illu text and its interpretations; DSingleWord.pos holds a
 * list of these.
 */
public class DPartOfSpeech extends BaseEntity {
    private String illu;
    private List<DInterpretation> inters;

    public String getIllu() {
        return illu;
    }

    public List<DInterpretation> getInters() {
        return inters;
    }

    public void setIllu(String illu) {
        this.illu = illu;
    }

    public void setInters(List<DInterpretation> inters) {
        this.inters = inters;
    }
}
