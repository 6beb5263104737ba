/*
 * Holds one meaning as the text inter, plus its grammar examples; DPartOfSpeech.inters holds a
 * list of these.
 */
package com.selverel.cookbook.module.dict.entity;

import com.selverel.cookbook.module.grammar.entity.GrammarExample;

import app.BaseEntity;

import java.util.List;

public class DInterpretation extends BaseEntity {
    private String inter;
    private List<GrammarExample> examples;

    public List<GrammarExample> getExamples() {
        return examples;
    }

    public String getInter() {
        return inter;
    }

    public void setExamples(List<GrammarExample> examples) {
        this.examples = examples;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }
}
