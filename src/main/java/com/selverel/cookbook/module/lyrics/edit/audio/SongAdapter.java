/*
 * List adapter for SongEntity rows. The base adapter holds the items, and each row is inflated
 * from the song item layout and then bound by SongViewHolder.
 */
package com.selverel.cookbook.module.lyrics.edit.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

/**
 * 歌曲列表的Adapter
 */
public class SongAdapter extends BaseAdapter<SongEntity> {

    SongAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false takes the parent's layout params without attaching
        // the view, since the recycler attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lyrics_song_list, parent, false);
        return new SongViewHolder(view);
    }
}
