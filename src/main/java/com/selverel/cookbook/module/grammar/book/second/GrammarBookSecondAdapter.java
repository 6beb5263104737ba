/*
 * Adapter for the category grid. It keeps the GrammarBook list inherited from RecyclerArrayAdapter
 * and inflates one item layout per cell, which GrammarBookSecondViewHolder then fills.
 */
package com.selverel.cookbook.module.grammar.book.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.grammar.entity.GrammarBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class GrammarBookSecondAdapter extends RecyclerArrayAdapter<GrammarBook> {

    public GrammarBookSecondAdapter(Context context, List<GrammarBook> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the item take the grid's layout
        // params, while the RecyclerView does the attaching itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dict_wordbook_second_list, parent, false);
        return new GrammarBookSecondViewHolder(itemView);
    }
}
