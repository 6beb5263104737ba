/*
 * List adapter for RedeemType offers; the base adapter keeps the data, and each row is built and
 * bound by RedeemTypeViewHolder.
 */
package com.selverel.cookbook.module.mine.redeem.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

/**
 * 兑换列表 Adapter
 */
public class RedeemTypeAdapter extends BaseAdapter<RedeemType> {

    public RedeemTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redeem_type, parent, false);
        return new RedeemTypeViewHolder(view);
    }

}
