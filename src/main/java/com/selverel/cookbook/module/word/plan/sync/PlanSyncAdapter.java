/*
 * Adapter for the plan sync list: each row is inflated from item_plan_sync and wrapped in a
 * PlanSyncViewHolder, which binds the plan and handles the row's upload and download buttons.
 */
package com.selverel.cookbook.module.word.plan.sync;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

public class PlanSyncAdapter extends BaseAdapter<RecitePlan> {

    public PlanSyncAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_plan_sync, parent, false);
        return new PlanSyncViewHolder(itemView);
    }
}
