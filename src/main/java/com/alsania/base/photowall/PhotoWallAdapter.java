/*
 * Adapter for the photo wall that builds a PhotoViewHolder over the item_photo_wall layout for
 * every view type.
 */
package com.alsania.base.photowall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.base.common.view.recycler.BaseAdapter;

import java.util.List;
import com.kakajapan.word.R;

public class PhotoWallAdapter extends BaseAdapter<ImageQuery.PhotoItem> {

  public PhotoWallAdapter(Context context, List<ImageQuery.PhotoItem> objects) {
    super(context, objects);
  }

  @Override
  public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int i) {
    // Inflates with the parent for layout params but without attaching; the recycler view attaches
    // the view itself.
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_wall, parent, false);
    return new PhotoViewHolder(v);
  }
}
