/*
 * Holder for row header cells: it shows the item's title in a single text view, reusing the
 * tv_item_qing_ping view id.
 */
package com.selverel.cookbook.module.kana.chart;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class KanaRowHolder extends BaseViewHolder<KanaChartItem> {
    private final TextView textView;

    public KanaRowHolder(ViewGroup parent, int resId) {
        super(parent, resId);
        textView = (TextView) itemView.findViewById(R.id.tv_item_qing_ping);
    }

    @Override
    public void setData(KanaChartItem item) {
        super.setData(item);
        textView.setText(item.getTitle());
    }
}
