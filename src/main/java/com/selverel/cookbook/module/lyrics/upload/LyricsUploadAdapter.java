/*
 * Supplies the rows for the uploaded-lyrics list. Every row, whatever its view type, inflates
 * item_lyrics_upload_list and is bound by a LyricsUploadViewHolder.
 */
package com.selverel.cookbook.module.lyrics.upload;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

public class LyricsUploadAdapter extends BaseAdapter<LyricsUpload> {

    public LyricsUploadAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lyrics_upload_list, parent, false);
        return new LyricsUploadViewHolder(view);
    }
}
