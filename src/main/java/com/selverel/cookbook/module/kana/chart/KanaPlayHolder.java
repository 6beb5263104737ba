/*
 * Holder for type 0 play cells; it inflates the given layout and binds no item data beyond what
 * the base class does.
 */
package com.selverel.cookbook.module.kana.chart;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class KanaPlayHolder extends BaseViewHolder<KanaChartItem> {
    public KanaPlayHolder(ViewGroup parent, int resId) {
        super(parent, resId);

    }

    @Override
    public void setData(KanaChartItem item) {
        super.setData(item);
    }
}
