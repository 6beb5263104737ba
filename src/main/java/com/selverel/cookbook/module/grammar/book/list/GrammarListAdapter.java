/*
 * Recycler adapter for the grammar points of one book. It starts empty and GrammarListActivity
 * fills it page by page. Each row inflates the grammar list item layout and is bound by
 * GrammarListViewHolder.
 */
package com.selverel.cookbook.module.grammar.book.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.grammar.entity.GrammarOut;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

public class GrammarListAdapter extends RecyclerArrayAdapter<GrammarOut> {

    public GrammarListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_grammar_list, parent, false);
        return new GrammarListViewHolder(itemView);
    }
}
