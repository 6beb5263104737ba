/*
 * Binds one Recommend to a list row, showing its image, title and source, plus a tag label shown
 * only when the tag is non-empty.
 */
package com.selverel.cookbook.module.find;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

import image.loader.ImageLoader;
import app.util.DensityUtils;

public class FindViewHolder extends BaseViewHolder<Recommend> {

    private final ImageView avatar;
    private final TextView title;
    private final TextView source;
    private final TextView tag;

    public FindViewHolder(View itemView) {
        super(itemView);

        avatar = (ImageView) itemView.findViewById(R.id.item_find_img_avatar);
        title = (TextView) itemView.findViewById(R.id.item_find_txt_title);
        source = (TextView) itemView.findViewById(R.id.item_find_txt_source);
        tag = (TextView) itemView.findViewById(R.id.item_find_txt_tag);


    }

    @Override
    public void setData(Recommend item) {
        // The image is requested at 95 by 72 dp, the thumbnail's drawn size, converted to pixels
        // for this screen's density.
        ImageLoader.loadSized(getContext(), avatar, item.getImage(), DensityUtils.dp2px(getContext(), 95.0F), DensityUtils.dp2px(getContext(), 72.0F));
        title.setText(item.getTitle());
        source.setText(item.getSource());
        // Rows are recycled, so the GONE branch is needed to hide a tag left visible by the item
        // this row showed before.
        if (!TextUtils.isEmpty(item.getTag())) {
            tag.setText(item.getTag());
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }


    }
}
