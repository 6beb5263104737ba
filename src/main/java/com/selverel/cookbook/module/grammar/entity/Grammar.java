/*
 * Data holder for a grammar entry: its text, an int level, a note and a list of GrammarSingle
 * items. Plain getters and setters store and return values without checks.
 */
package com.selverel.cookbook.module.grammar.entity;

import app.BaseEntity;

import java.util.List;

public class Grammar extends BaseEntity {

    private String grammar;
    private int level;
    private String note;
    /**
     * The getter returns this list reference itself, so callers share and can modify the same
     * list.
     */
    private List<GrammarSingle> single;

    public String getGrammar() {
        return grammar;
    }

    public int getLevel() {
        return level;
    }

    public String getNote() {
        return note;
    }

    public List<GrammarSingle> getSingle() {
        return single;
    }

    public void setGrammar(String grammar) {
        this.grammar = grammar;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSingle(List<GrammarSingle> single) {
        this.single = single;
    }
}
