/*
 * List adapter for PointsRecord rows; the base adapter holds the data, and each row is built and
 * bound by MyPointsViewHolder.
 */
package com.selverel.cookbook.module.mine.points;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

/**
 * 卡币列表 Adapter
 */
public class MyPointsAdapter extends BaseAdapter<PointsRecord> {

    public MyPointsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the RecyclerView adds the row itself
        // while layout params still come from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_points, parent, false);
        return new MyPointsViewHolder(view);
    }

}
