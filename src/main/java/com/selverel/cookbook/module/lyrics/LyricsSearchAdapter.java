/*
 * Adapter for the lyrics search list: it inflates one row layout per result and leaves the binding
 * of each Lyrics2 item to LyricsViewHolder.
 */
package com.selverel.cookbook.module.lyrics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

/**
 * 歌词搜索列表适配器
 */
public class LyricsSearchAdapter extends BaseAdapter<Lyrics2> {


    public LyricsSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout, inflated without being attached to the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lyrics_search_list, parent, false);
        return new LyricsViewHolder(view);
    }
}
