/*
 * Shows grammar books in a RecyclerArrayAdapter. It inflates one row layout per book and gives
 * each new GrammarUserBookViewHolder the one action listener stored here. The listener is handed
 * over only when a holder is created, so setListener must run before rows are built, or those
 * holders keep whatever value the field had then.
 */
package com.selverel.cookbook.module.grammar.userbook.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

/**
 * 描述：语法书编辑适配器
 */
public class GrammarUserBookAdapter extends RecyclerArrayAdapter<GrammarUserBook> {
    /**
     * Shared by every row holder; OnCreateViewHolder copies it into each holder as the holder is
     * made.
     */
    private GrammarUserBookViewHolder.BookActionListener listener;

    public GrammarUserBookAdapter(Context context, List<GrammarUserBook> objects) {
        super(context, objects);
    }

    public void setListener(GrammarUserBookViewHolder.BookActionListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dict_wordbook_list, parent, false);
        GrammarUserBookViewHolder holder = new GrammarUserBookViewHolder(view);
        holder.setListener(listener);
        return holder;
    }
}
