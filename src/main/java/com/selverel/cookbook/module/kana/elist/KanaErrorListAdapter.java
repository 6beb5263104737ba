/*
 * Recycler adapter for the kana error list. The base adapter holds the Kana items, and each row is
 * inflated from item_kana_error_list and bound through KanaErrorListViewHolder.
 */
package com.selverel.cookbook.module.kana.elist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.word.entity.Kana;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

public class KanaErrorListAdapter extends BaseAdapter<Kana> {

    public KanaErrorListAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kana_error_list, parent, false);
        return new KanaErrorListViewHolder(view);
    }
}
