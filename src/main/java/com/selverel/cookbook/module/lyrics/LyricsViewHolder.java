/*
 * Holds the song and singer text views of one search result row and fills them from a Lyrics2 item
 * when the list binds it.
 */
package com.selverel.cookbook.module.lyrics;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

/**
 * 歌词ViewHolder
 */
public class LyricsViewHolder extends BaseViewHolder<Lyrics2> {
    private final TextView songView;
    private final TextView singerView;

    public LyricsViewHolder(View parent) {
        super(parent);

        songView = (TextView) parent.findViewById(R.id.lyrics_search_txt_song);
        singerView = (TextView) parent.findViewById(R.id.lyrics_search_txt_singer);
    }

    @Override
    public void setData(Lyrics2 data) {
        songView.setText(data.getSong());
        // An empty singer value is shown as an empty string, so the row keeps no text from the
        // item it showed before.
        singerView.setText(TextUtils.isEmpty(data.getSinger()) ? "" : data.getSinger());
    }
}
