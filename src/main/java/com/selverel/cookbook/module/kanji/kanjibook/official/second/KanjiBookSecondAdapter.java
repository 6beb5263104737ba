/*
 * Supplies the cells of the category grid. For each cell it inflates
 * item_dict_wordbook_second_list against the parent without attaching it and wraps the view in a
 * KanjiBookSecondViewHolder, which RecyclerArrayAdapter then fills with one KanjiBook. Items come
 * from the list given to the constructor and from later clear and addAll calls.
 */
package com.selverel.cookbook.module.kanji.kanjibook.official.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.kanji.entity.KanjiBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class KanjiBookSecondAdapter extends RecyclerArrayAdapter<KanjiBook> {

    public KanjiBookSecondAdapter(Context context, List<KanjiBook> objects) {
        super(context, objects);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dict_wordbook_second_list, parent, false);
        return new KanjiBookSecondViewHolder(view);
    }
}
