/*
 * Binds one RedeemType to a row: its detail text as the title, its points number as text, and its
 * image loaded from the offer's URL through ImageLoader.
 */
package com.selverel.cookbook.module.mine.redeem.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

import image.loader.ImageLoader;

/**
 * 兑换列表item
 */
public class RedeemTypeViewHolder extends BaseViewHolder<RedeemType> {

    private final ImageView imageView;
    private final TextView titleText;
    private final TextView pointsText;

    RedeemTypeViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.item_redeem_type_img_image);
        titleText = view.findViewById(R.id.item_redeem_type_txt_title);
        pointsText = view.findViewById(R.id.item_redeem_type_txt_points);
    }

    @Override
    public void setData(RedeemType redeemType) {
        titleText.setText(redeemType.getDetailDesc());
        pointsText.setText(String.valueOf(redeemType.getPoints()));
        // The image is loaded again on every bind, so a recycled row shows this offer's image
        // instead of the previous one.
        ImageLoader.load2(getContext(), imageView, redeemType.getImageUrl());
    }
}
