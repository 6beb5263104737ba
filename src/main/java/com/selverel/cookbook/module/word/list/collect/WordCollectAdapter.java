/*
 * Adapter for the word list in WordCollectFragment: it inflates item_word_collect for each new row
 * and binds it through WordCollectViewHolder, while holding and dispatching the list is left to
 * the BaseAdapter parent.
 */
package com.selverel.cookbook.module.word.list.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.word.entity.Word;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

public class WordCollectAdapter extends BaseAdapter<Word> {

    public WordCollectAdapter(Context context) {
        super(context);
    }

    @Override public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup view, int i) {
        // Passing false keeps the inflated row out of the parent here, since the RecyclerView
        // attaches it itself; the parent still supplies the layout params.
        View itemView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_word_collect, view, false);
        return new WordCollectViewHolder(itemView);
    }
}
