/*
 * Adapter for the collect list. The base RecyclerArrayAdapter holds the KanjiSearch items, and
 * every row is inflated from one item layout and bound by KanjiCollectViewHolder.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal.collect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.kanji.entity.KanjiSearch;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

public class KanjiCollectListAdapter extends RecyclerArrayAdapter<KanjiSearch> {
    public KanjiCollectListAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored because all rows share one layout. The row is inflated with attachToRoot
     * false so the RecyclerView can add it itself.
     */
    @Override public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_kanji_collect_list, parent, false);
        return new KanjiCollectViewHolder(v);
    }
}
