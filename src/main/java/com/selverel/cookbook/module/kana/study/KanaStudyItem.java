/*
 * Serializable description of one study group, so it can travel in Intent extras to the detail
 * screen.
 */
package com.selverel.cookbook.module.kana.study;

import java.io.Serializable;

public class KanaStudyItem implements Serializable {

    /**
     * Index, within the range's entries, of the entry the detail screen selects first.
     */
    private int position;

    // 词汇范围，含首尾
    private int[] range;
    // 假名
    private String kana;
    // 阶段
    private int stage;

    /**
     * Selects the source entry list: 0 seion, 1 dakuon, any other value youon, as the callers read
     * it.
     */
    private int type;

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }


    public void setRange(int[]range) {
        this.range = range;
    }

    public int[] getRange() {
        return range;
    }

    public int getStage() {
        return stage;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getKana() {
        return kana;
    }
}
