/*
 * Adapts a flat list of KanaChartItem to the grid and picks a holder layout from each item's type
 * code: 0 gives a play cell, 1 a row header and 2 a kana cell.
 */
package com.selverel.cookbook.module.kana.chart;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

import java.util.List;

public class KanaChartAdapter extends BaseAdapter<KanaChartItem> {
    public KanaChartAdapter(Context context, List<KanaChartItem> data) {
        super(context, data);
    }


    @Override
    public BaseViewHolder<KanaChartItem> OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new KanaPlayHolder(parent, R.layout.item_kana_play);
        } else if (viewType == 1) {
            return new KanaRowHolder(parent, R.layout.item_kana_row);
        } else if (viewType == 2) {
            return new KanaItemHolder(parent, R.layout.item_kana);
        } else {
            return new KanaPlayHolder(parent, R.layout.item_kana_play);
        }

    }

    @Override
    public int getViewType(int position) {
        return getItem(position).getType();
    }
}
