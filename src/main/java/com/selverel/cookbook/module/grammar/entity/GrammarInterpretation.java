/*
 * Data holder for one interpretation: its inter and notation strings plus a list of GrammarExample
 * records. It forms the middle layer of the nesting GrammarSingle to GrammarInterpretation to
 * GrammarExample.
 */
package com.selverel.cookbook.module.grammar.entity;

import app.BaseEntity;

import java.util.List;

public class GrammarInterpretation extends BaseEntity {

    private String inter;
    private String notation;
    /**
     * Null until setExamples is called; code reading it must handle that case.
     */
    private List<GrammarExample> examples;

    public List<GrammarExample> getExamples() {
        return examples;
    }

    public String getInter() {
        return inter;
    }

    public String getNotation() {
        return notation;
    }

    public void setExamples(List<GrammarExample> examples) {
        this.examples = examples;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public void setNotation(String notation) {
        this.notation = notation;
    }
}
