/*
 * Supplies recite plan rows to an easyrecyclerview RecyclerArrayAdapter. Each new row inflates the
 * plan item layout and receives the current action listener.
 */
package com.selverel.cookbook.module.word.plan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class RecitePlanAdapter extends RecyclerArrayAdapter<RecitePlan> {

    private RecitePlanViewHolder.ActionListener listener;

    public RecitePlanAdapter(Context context, List<RecitePlan> objects) {
        super(context, objects);
    }

    /**
     * The listener is copied into each holder when the holder is created, so it must be set before
     * the list is attached. Holders made earlier keep the old value.
     */
    public void setActionListener(RecitePlanViewHolder.ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recite_plan_list, parent, false);
        RecitePlanViewHolder viewHolder = new RecitePlanViewHolder(view);
        viewHolder.setActionListener(listener);
        return viewHolder;
    }
}
