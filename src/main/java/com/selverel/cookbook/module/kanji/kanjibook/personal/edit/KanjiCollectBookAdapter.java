/*
 * Supplies the collection-book list with rows: each row view is inflated from a layout and wrapped
 * in a KanjiCollectBookViewHolder that is given the shared action listener when it is created.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class KanjiCollectBookAdapter extends RecyclerArrayAdapter<KanjiCollectBook> {

    /**
     * Passed to each holder only when that holder is created, so a listener set later does not
     * reach holders that already exist; it must be set before rows are built.
     */
    private com.selverel.cookbook.module.kanji.kanjibook.personal.edit.KanjiCollectBookViewHolder.OnBookActionListener listener;

    public KanjiCollectBookAdapter(Context context, List<KanjiCollectBook> list) {
        super(context, list);
    }

    public void setListener(com.selverel.cookbook.module.kanji.kanjibook.personal.edit.KanjiCollectBookViewHolder.OnBookActionListener listener) {
        this.listener = listener;
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dict_wordbook_list, parent, false);
        com.selverel.cookbook.module.kanji.kanjibook.personal.edit.KanjiCollectBookViewHolder viewHolder = new KanjiCollectBookViewHolder(itemView);
        viewHolder.setListener(listener);
        return viewHolder;
    }
}
