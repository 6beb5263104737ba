/*
 * Binds one second-level grammar entry to a list row: name, description, count and a cover image,
 * with the state icon and points label kept hidden.
 */
package com.selverel.cookbook.module.grammar.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;
import image.loader.ImageLoader;

import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.module.grammar.entity.GrammarBookCateSecond;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class GrammarBookSecondViewHolder extends BaseViewHolder<GrammarBookCateSecond> {

    private final TextView nameView;
    private final TextView descView;
    private final TextView numView;
    private final ImageView stateView;
    private final ImageView coverView;
    private final TextView pointsView;

    public GrammarBookSecondViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.wordbook_txt_name);
        descView = (TextView) itemView.findViewById(R.id.wordbook_txt_desc);
        numView = (TextView) itemView.findViewById(R.id.wordbook_txt_word_num);
        pointsView = (TextView) itemView.findViewById(R.id.wordbook_txt_points_free);
        stateView = (ImageView) itemView.findViewById(R.id.wordbook_img_state);
        coverView = (ImageView) itemView.findViewById(R.id.wordbook_img_cover);
    }

    @Override
    public void setData(GrammarBookCateSecond data) {
        super.setData(data);
        // Both views are hidden on every bind, so these rows never show the state icon or points
        // label the shared layout provides.
        stateView.setVisibility(View.GONE);
        pointsView.setVisibility(View.GONE);
        nameView.setText(data.getName());
        descView.setText(data.getDesc());
        // The cover URL is the file base URL followed by the entry's cover path. The image is
        // requested at 85 by 120 dp, converted to pixels for the device, rather than at its full
        // size.
        ImageLoader.loadSized(getContext(), coverView,
                FileUrls.baseUrl + data.getCover(),
                DensityUtils.dp2px(getContext(), 85.0F),
                DensityUtils.dp2px(getContext(), 120.0F));
        numView.setText(data.getNum());
    }
}
