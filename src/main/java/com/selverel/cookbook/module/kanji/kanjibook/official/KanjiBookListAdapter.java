/*
 * Adapts a list of KanjiBookCateSecond entries for a RecyclerView. Each row inflates
 * item_kanjibook_list and is bound by KanjiBookCateViewHolder. The two-argument constructor hands
 * the entries to the base adapter, and the one-argument constructor passes none.
 */
package com.selverel.cookbook.module.kanji.kanjibook.official;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.kanji.entity.KanjiBookCateSecond;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class KanjiBookListAdapter extends RecyclerArrayAdapter<KanjiBookCateSecond> {

    public KanjiBookListAdapter(Context context) {
        super(context);
    }

    public KanjiBookListAdapter(Context context, List<KanjiBookCateSecond> objects) {
        super(context, objects);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params without attaching it, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kanjibook_list, parent, false);
        return new KanjiBookCateViewHolder(view);
    }

}
