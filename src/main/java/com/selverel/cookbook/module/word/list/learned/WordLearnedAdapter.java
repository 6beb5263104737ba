/*
 * Adapter for the learned-word list. Every holder it creates gets the shared EditModeState and the
 * current EasyListener, so edit mode and the removal callback reach each row without any wiring
 * per row.
 */
package com.selverel.cookbook.module.word.list.learned;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.EditModeState;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

public class WordLearnedAdapter extends BaseAdapter<Word> {

    private EditModeState editState;

    private WordLearnedViewHolder.EasyListener itemListener;

    public WordLearnedAdapter(Context context, EditModeState state) {
        super(context);
        this.editState = state;
    }

    /**
     * The listener is read only when a holder is created, so it must be set before rows exist;
     * holders made earlier keep the old listener.
     */
    public void setItemListener(WordLearnedViewHolder.EasyListener listener) {
        itemListener = listener;
    }

    @Override public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup view, int i) {
        View itemView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_word_easy, view, false);
        WordLearnedViewHolder holder = new WordLearnedViewHolder(itemView, editState);
        // A null listener is passed on as-is, and that holder's easy taps then do nothing.
        holder.setEasyListener(itemListener);

        return holder;
    }
}
