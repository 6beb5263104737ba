/*
 * View holder for one photo-wall cell. It sizes its image view to a square cell and loads the
 * item's file path into it at that size.
 */
package com.alsania.base.photowall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import image.loader.ImageLoader;
import app.util.DisplayUtil;
import com.kakajapan.word.R;

public class PhotoViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<ImageQuery.PhotoItem> {

  private final ImageView imageView;
  private final int imageSize;

  public PhotoViewHolder(View itemView) {
    super(itemView);
    this.imageView = (ImageView) itemView.findViewById(app.ViewIds.photo_wall_img_image);
    // Three columns share the screen with four margins, one on each outer edge and two between.
    // For example, a width of 1080px with a 12px margin gives (1080 - 48) / 3 = 344px.
    this.imageSize = (DisplayUtil.getScreenWidth(imageView.getContext()) - (int) getContext().getResources().getDimension(R.dimen.photo_wall_item_margin) * 4) / 3;
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
    imageView.setLayoutParams(layoutParams);
  }

  @Override
  public void setData(ImageQuery.PhotoItem data) {
    super.setData(data);
    // A null item keeps the holder's previous image, since nothing is loaded.
    if(data != null) {
      ImageLoader.loadFile(imageView, data.path, imageSize, imageSize);
    }
  }
}
