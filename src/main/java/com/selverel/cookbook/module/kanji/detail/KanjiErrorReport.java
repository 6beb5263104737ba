/*
 * Data object for a kanji error report: the user's description, the id of the kanji and a state.
 * KanjiErrorReportDialog fills it, with the state set to 0, and serializes it to JSON with Gson.
 */
package com.selverel.cookbook.module.kanji.detail;

import app.BaseEntity;

public class KanjiErrorReport extends BaseEntity {

    private String desc;
    private String kanjiId;
    private int state;

    public String getDesc() {
        return desc;
    }

    public String getKanjiId() {
        return kanjiId;
    }

    public int getState() {
        return state;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKanjiId(String kanjiId) {
        this.kanjiId = kanjiId;
    }

    public void setState(int state) {
        this.state = state;
    }
}
