/*
 * Supplies rows for the error-word list. Each row is inflated from item_word_error and gets a
 * WordErrorViewHolder that holds this adapter's EditModeState. The fragment, the adapter and every
 * row therefore share one edit-mode flag object.
 */
package com.selverel.cookbook.module.word.list.error;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.EditModeState;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

public class WordErrorAdapter extends BaseAdapter<Word> {

    /**
     * This is the same object the fragment toggles. The adapter only passes it on to each new
     * holder and never changes it.
     */
    private EditModeState editState;

    public WordErrorAdapter(Context context, EditModeState editState) {
        super(context);
        this.editState = editState;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_error, parent, false);
        return new WordErrorViewHolder(view, editState);
    }
}
