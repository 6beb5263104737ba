/*
 * Creates rows for the learned-word list from item_word_learned. Each WordLearnedViewHolder
 * receives the shared EditModeState and the current remove listener, so a row's easy button can
 * call back into the fragment.
 */
package com.selverel.cookbook.module.word.list.learned2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.EditModeState;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

public class WordLearnedAdapter extends BaseAdapter<Word> {

    /**
     * This stays null until setRemoveListener is called. A holder given null does nothing on an
     * easy tap, because onEasyClick checks for null.
     */
    private WordLearnedViewHolder.WordRemoveListener removeListener;

    /**
     * The flag object shared with the fragment and with every holder. This adapter never changes
     * it.
     */
    private EditModeState editState;

    public WordLearnedAdapter(Context context, EditModeState editState) {
        super(context);
        this.editState = editState;
    }

    /**
     * Must be set before rows are created. OnCreateViewHolder copies the listener into each new holder, so
     * holders made earlier keep the old value, possibly null.
     */
    public void setRemoveListener(WordLearnedViewHolder.WordRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_learned, parent, false);
        WordLearnedViewHolder viewHolder = new WordLearnedViewHolder(view, editState);
        viewHolder.setRemoveListener(removeListener);
        return viewHolder;
    }
}
