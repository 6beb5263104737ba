/*
 * Binds one word book to a list row: its name, description, word count and a cover image loaded at
 * a fixed size. The state icon and points label exist in the layout but are hidden on every bind.
 */
package com.selverel.cookbook.module.dict.wordbook.official;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import image.loader.ImageLoader;
import app.util.DensityUtils;

import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.module.dict.entity.DictWordBookCateSecond;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

/**
 * 单词书单个条目
 */
public class DictWordBookViewHolder extends BaseViewHolder<DictWordBookCateSecond> {
    private final TextView nameText;
    private final TextView descText;
    private final TextView wordNumText;
    private final ImageView stateImage;
    private final ImageView coverImage;
    private final TextView pointsText;

    /**
     * Child views are looked up once here and reused every time the recycled row is bound to
     * another item.
     */
    public DictWordBookViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.wordbook_txt_name);
        descText = (TextView) itemView.findViewById(R.id.wordbook_txt_desc);
        wordNumText = (TextView) itemView.findViewById(R.id.wordbook_txt_word_num);
        pointsText = (TextView) itemView.findViewById(R.id.wordbook_txt_points_free);
        stateImage = (ImageView) itemView.findViewById(R.id.wordbook_img_state);
        coverImage = (ImageView) itemView.findViewById(R.id.wordbook_img_cover);
    }

    @Override
    public void setData(DictWordBookCateSecond item) {
        super.setData(item);
        // Hidden on each bind rather than once, so a recycled row always shows them hidden
        // whatever item it showed before.
        stateImage.setVisibility(View.GONE);
        pointsText.setVisibility(View.GONE);

        nameText.setText(item.getName());
        descText.setText(item.getDesc());
        // The cover path is appended to the file base URL, so getCover is expected to return a
        // relative path. The image is requested at 85 by 120 dp converted to pixels.
        ImageLoader.loadSized(getContext(), coverImage,
                FileUrls.baseUrl + item.getCover(),
                DensityUtils.dp2px(getContext(), 85),
                DensityUtils.dp2px(getContext(), 120));
        wordNumText.setText(item.getWordNum());
    }
}
