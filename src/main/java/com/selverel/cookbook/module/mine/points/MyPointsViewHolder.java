/*
 * Binds one PointsRecord to a row: the description as title, a cleared time field, and the points
 * with a sign picked from the record type.
 */
package com.selverel.cookbook.module.mine.points;

import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

/**
 * 卡币列表item
 */
public class MyPointsViewHolder extends BaseViewHolder<PointsRecord> {

    private final TextView titleText;
    private final TextView timeText;
    private final TextView numText;

    MyPointsViewHolder(View view) {
        super(view);
        titleText = view.findViewById(R.id.item_my_points_title);
        timeText = view.findViewById(R.id.item_my_points_time);
        numText = view.findViewById(R.id.item_my_points_num);
    }

    @Override
    public void setData(PointsRecord record) {
        titleText.setText(record.getGoodsDesc());
        // Set on every bind so a recycled row never keeps text from an earlier record.
        timeText.setText("");
        // Only 0 (RECORD_TYPE_INCOME) gets "+"; any other type gets "-", so 50 points with type 1
        // shows "-50".
        if (record.getRecordType() == 0) {
            numText.setText("+" + record.getPoints());
        } else {
            numText.setText("-" + record.getPoints());
        }
    }
}
