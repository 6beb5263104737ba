/*
 * Adapter for the today word list that inflates each row from item_word_learned as a
 * TodayWordViewHolder. Every holder gets the fragment's shared EditModeState and the action
 * listener set on the adapter.
 */
package com.selverel.cookbook.module.word.list.today;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.EditModeState;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

public class TodayWordListAdapter extends BaseAdapter<Word> {

    /**
     * Owned by the fragment and shared by reference with every holder, so holders see toggles
     * without being rebuilt.
     */
    private EditModeState editState;
    private TodayWordViewHolder.WordActionListener itemListener;


    public TodayWordListAdapter(Context context, EditModeState editState) {
        super(context);
        this.editState = editState;
    }

    /**
     * The listener is copied into each holder when OnCreateViewHolder creates it. Set it before rows are built,
     * because later changes don't reach existing holders.
     */
    public void setItemListener(TodayWordViewHolder.WordActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_word_learned, parent, false);
        // Each holder keeps a reference to the editState it was built with. A later change to the
        // edit mode is read when the row is next bound.
        TodayWordViewHolder holder = new TodayWordViewHolder(view, editState);
        holder.setListener(itemListener);
        return holder;
    }
}
