/*
 * Data holder for one grammar item. It holds eight scalar fields (connection, explication,
 * grammar, sgrammar, skana and notation as Strings; level and state as ints) and a list of
 * GrammarInterpretation. A Grammar lists these, and each one in turn lists interpretations that
 * carry examples, which builds a three-level tree.
 */
package com.selverel.cookbook.module.grammar.entity;

import app.BaseEntity;

import java.util.List;

public class GrammarSingle extends BaseEntity {

    private String connection;
    private String explication;
    private String grammar;
    private int level;
    private String sgrammar;
    private String skana;
    /**
     * An int that defaults to 0 when never set; no range is enforced here.
     */
    private int state;
    private String notation;
    /**
     * Child interpretations. The getter returns this same list, and it is null until setInters is
     * called.
     */
    private List<GrammarInterpretation> inters;

    public String getConnection() {
        return connection;
    }

    public String getExplication() {
        return explication;
    }

    public String getGrammar() {
        return grammar;
    }

    public List<GrammarInterpretation> getInters() {
        return inters;
    }

    public int getLevel() {
        return level;
    }

    public String getNotation() {
        return notation;
    }

    public String getSgrammar() {
        return sgrammar;
    }

    public String getSkana() {
        return skana;
    }

    public int getState() {
        return state;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setExplication(String explication) {
        this.explication = explication;
    }

    public void setGrammar(String grammar) {
        this.grammar = grammar;
    }

    public void setInters(List<GrammarInterpretation> inters) {
        this.inters = inters;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNotation(String notation) {
        this.notation = notation;
    }

    public void setSgrammar(String sgrammar) {
        this.sgrammar = sgrammar;
    }

    public void setSkana(String skana) {
        this.skana = skana;
    }

    public void setState(int state) {
        this.state = state;
    }
}
