/*
 * Binds one uploaded-lyrics row and opens its edit screens. setData stores the item and fills in
 * the song and singer text. The edit icon opens a LyricsUploadMenu, which is created once per
 * holder and reused, and it calls back onEditInfo or onEditLyrics. Both callbacks turn the stored
 * item into a Lyrics2 through toLyrics and start the matching edit screen.
 */
package com.selverel.cookbook.module.lyrics.upload;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.lyrics.Lyrics2;
import com.selverel.cookbook.module.lyrics.edit.LyricsEditActivity;
import com.selverel.cookbook.module.lyrics.edit.LyricsInfoEditActivity;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class LyricsUploadViewHolder extends BaseViewHolder<LyricsUpload> implements View.OnClickListener, LyricsUploadMenu.MenuListener {

    private final TextView songView;
    private final TextView singerView;
    private final View editView;
    /**
     * Replaced on every rebind, so toLyrics copies the item the row currently shows.
     */
    private LyricsUpload item;
    private LyricsUploadMenu menu;

    public LyricsUploadViewHolder(View itemView) {
        super(itemView);
        songView = itemView.findViewById(R.id.lyrics_upload_txt_song);
        singerView = itemView.findViewById(R.id.lyrics_upload_txt_singer);
        editView = itemView.findViewById(R.id.lyrics_upload_img_edit);
        editView.setOnClickListener(this);
    }

    @Override
    public void setData(LyricsUpload data) {
        item = data;
        songView.setText(data.getSong());
        // A null or empty singer is shown as an empty string.
        singerView.setText(TextUtils.isEmpty(data.getSinger()) ? "" : data.getSinger());
    }

    private void showMenu() {
        if(menu == null) {
            menu = new LyricsUploadMenu(getContext());
            // The holder listens to its own menu, so menu choices act on this row's item.
            menu.setListener(this);
        }
        menu.showPopupWindow(editView);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.lyrics_upload_img_edit) {
            showMenu();
        }
    }

    @Override
    public void onEditInfo() {
        // getContext is cast to Activity, so the row must be inflated with an Activity context.
        LyricsInfoEditActivity.start2((Activity) getContext(), toLyrics());
    }

    @Override
    public void onEditLyrics() {
        LyricsEditActivity.start((Activity) getContext(), toLyrics());
    }

    public Lyrics2 toLyrics() {
        Lyrics2 lyrics = new Lyrics2();
        // Copying the object id lets the list screen's onActivityResult match the edit result back
        // to this item.
        lyrics.setObjectId(item.getObjectId());
        lyrics.setSong(item.getSong());
        lyrics.setSinger(item.getSinger());
        lyrics.setLyricist(item.getLyricist());
        lyrics.setComposer(item.getComposer());
        lyrics.setAlbum(item.getAlbum());
        lyrics.setCover(item.getCover());
        lyrics.setLyric(item.getLyric());
        lyrics.setLyricSplit(item.getLyricSplit());
        lyrics.setLyricKana(item.getLyricKana());
        lyrics.setLyricsUrl(item.getLyricsUrl());
        lyrics.setState(item.getState());
        return lyrics;
    }
}
