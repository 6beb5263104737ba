/*
 * Holds one chart cell: a type code (0 for a play cell, 1 for a row header, 2 for a kana cell), a
 * title, the readings to play, an optional KanaEntry and an enabled flag.
 */
package com.selverel.cookbook.module.kana.chart;

import com.selverel.cookbook.module.kana.data.KanaEntry;

public class KanaChartItem {

    // 0 表示玩儿模块,1表示是行头 2表示是item
    private int type;

    private String title;

    private String[] readings;

    private KanaEntry kana;

    /**
     * Cells start enabled. setEnabled(false) makes their text transparent in KanaItemHolder and
     * makes the chart fragment ignore taps on them.
     */
    private boolean enabled = true;


    public KanaChartItem(final int type, final String title,
                         final String[] readings, final KanaEntry kana) {
        this.type = type;
        this.title = title;
        this.readings = readings;
        this.kana = kana;
    }


    public KanaEntry getKana() {
        return kana;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String[] getReadings() {
        return readings;
    }


    public String getTitle() {
        return title;
    }


    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
