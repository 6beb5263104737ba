/*
 * Binds one SongEntity to a list row. It shows the title, singer and size text in three TextViews
 * that the constructor looks up once.
 */
package com.selverel.cookbook.module.lyrics.edit.audio;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class SongViewHolder extends BaseViewHolder<SongEntity> {

    private final TextView titleView;
    private final TextView singerView;
    private final TextView sizeView;

    SongViewHolder(View itemView) {
        super(itemView);

        titleView = itemView.findViewById(R.id.lyrics_song_txt_song);
        singerView = itemView.findViewById(R.id.lyrics_song_txt_singer);
        sizeView = itemView.findViewById(R.id.lyrics_song_txt_size);
    }

    @Override
    public void setData(SongEntity data) {
        // A null or empty title or singer is shown as an empty string. Size is set as it is,
        // because SongLoader always gives it either text or a placeholder.
        titleView.setText(TextUtils.isEmpty(data.getTitle()) ? "" : data.getTitle());
        singerView.setText(TextUtils.isEmpty(data.getSinger()) ? "" : data.getSinger());
        sizeView.setText(data.getSize());
    }
}
