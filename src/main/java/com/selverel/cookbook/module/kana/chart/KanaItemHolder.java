/*
 * Binds a kana cell to three text views that show hiragana, romaji and katakana, and tints them by
 * the cell's enabled state.
 */
package com.selverel.cookbook.module.kana.chart;

import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class KanaItemHolder extends BaseViewHolder<KanaChartItem> {
    private final TextView qingPianView;
    private final TextView qingPingView;
    private final TextView romajiView;

    public KanaItemHolder(ViewGroup parent, int resId) {
        super(parent, resId);
        qingPingView = (TextView) itemView.findViewById(R.id.tv_item_qing_ping);
        romajiView = (TextView) itemView.findViewById(R.id.tv_item_ruoma);
        qingPianView = (TextView) itemView.findViewById(R.id.tv_item_qing_pian);
    }

    @Override
    public void setData(KanaChartItem item) {
        super.setData(item);
        // Colors are set on every bind, in both branches, because a recycled holder keeps the
        // color from its previous item. A disabled cell still takes its place in the grid, but its
        // text is transparent.
        if (item.isEnabled()) {
            qingPianView.setTextColor(getContext().getResources().getColor(R.color.primary_text));
            romajiView.setTextColor(getContext().getResources().getColor(R.color.primary_text));
            qingPingView.setTextColor(getContext().getResources().getColor(R.color.primary_text));
        } else {
            qingPianView.setTextColor(getContext().getResources().getColor(R.color.transparent));
            romajiView.setTextColor(getContext().getResources().getColor(R.color.transparent));
            qingPingView.setTextColor(getContext().getResources().getColor(R.color.transparent));
        }
        // Text comes only from the KanaEntry; this holder does not display the item's title or
        // readings.
        if (item.getKana() != null) {
            qingPingView.setText(item.getKana().getHiragana());
            romajiView.setText(item.getKana().getRomaji());
            qingPianView.setText(item.getKana().getKatakana());
        }
    }
}
