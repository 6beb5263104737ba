/*
 * Holds one example record as eight fields: seven Strings plus the int sound. Plain getters and
 * setters store and return each value unchanged, with no null or range checks.
 * GrammarInterpretation keeps a list of these.
 */
package com.selverel.cookbook.module.grammar.entity;

import app.BaseEntity;

public class GrammarExample extends BaseEntity {

    private String exId;
    private String inter;
    private String mark;
    private String sdict;
    private String sent;
    private String skana;
    /**
     * The only numeric field here, so it defaults to 0 when never set, while the String fields
     * default to null.
     */
    private int sound;
    private String ssent;

    public String getExId() {
        return exId;
    }

    public String getInter() {
        return inter;
    }

    public String getMark() {
        return mark;
    }

    public String getSdict() {
        return sdict;
    }

    public String getSent() {
        return sent;
    }

    public String getSkana() {
        return skana;
    }

    public int getSound() {
        return sound;
    }

    public String getSsent() {
        return ssent;
    }

    public void setExId(String exId) {
        this.exId = exId;
    }

    public void setInter(String inter) {
        this.inter = inter;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setSdict(String sdict) {
        this.sdict = sdict;
    }

    public void setSent(String sent) {
        this.sent = sent;
    }

    public void setSkana(String skana) {
        this.skana = skana;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public void setSsent(String ssent) {
        this.ssent = ssent;
    }
}
