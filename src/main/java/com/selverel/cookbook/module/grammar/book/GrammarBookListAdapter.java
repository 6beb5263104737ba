/*
 * Recycler adapter holding the second-level entries of one grammar category. Each row inflates the
 * word book list item layout and is bound by GrammarBookSecondViewHolder. The constructor that
 * takes a list is used when the entries are already known, as in GrammarBookCategoryFragment.
 */
package com.selverel.cookbook.module.grammar.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.grammar.entity.GrammarBookCateSecond;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class GrammarBookListAdapter extends RecyclerArrayAdapter<GrammarBookCateSecond> {

    public GrammarBookListAdapter(Context context) {
        super(context);
    }

    public GrammarBookListAdapter(Context context, List<GrammarBookCateSecond> categories) {
        super(context, categories);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wordbook_list, parent, false);
        return new GrammarBookSecondViewHolder(itemView);
    }
}
