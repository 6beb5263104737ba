/*
 * Adapter for the batch-add result list; each row is inflated from the segment-result layout and
 * bound by WordPatchAddViewHolder.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

public class WordPatchAddAdapter extends BaseAdapter<WordPatchAddEntity> {

    public WordPatchAddAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Builds a new holder for every view type, so every row, found or not, shares one layout.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_segment_result, parent, false);
        return new WordPatchAddViewHolder(itemView);
    }
}
