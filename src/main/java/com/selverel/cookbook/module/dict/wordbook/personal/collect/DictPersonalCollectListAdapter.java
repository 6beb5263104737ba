/*
 * Turns each DWordSearch of the collected-word list into a row inflated from
 * item_dict_collect_list and filled by DictPersonalCollectViewHolder, while RecyclerArrayAdapter
 * supplies the list storage, footers and click listeners.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

public class DictPersonalCollectListAdapter extends RecyclerArrayAdapter<DWordSearch> {

    public DictPersonalCollectListAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dict_collect_list, parent, false);
        return new DictPersonalCollectViewHolder(itemView);
    }
}
