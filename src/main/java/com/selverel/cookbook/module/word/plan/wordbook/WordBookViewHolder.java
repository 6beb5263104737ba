/*
 * Binds one word book to its list row, showing a state badge, the name, the description, a cover
 * image, the word count and a price label. setData runs each time the list binds a book to a
 * recycled row, so it sets every view afresh.
 */
package com.selverel.cookbook.module.word.plan.wordbook;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHHelper;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.module.word.entity.WordBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

import app.util.DensityUtils;
import image.loader.ImageLoader;

/**
 * 单词本列表项
 */
public class WordBookViewHolder extends BaseViewHolder<WordBook> {

    private final TextView nameText;
    private final TextView descText;
    private final TextView wordNumText;
    private final TextView pointsText;
    private final ImageView stateImage;
    private final ImageView coverImage;

    public WordBookViewHolder(View view) {
        super(view);
        nameText = (TextView) view.findViewById(R.id.wordbook_txt_name);
        descText = (TextView) view.findViewById(R.id.wordbook_txt_desc);
        wordNumText = (TextView) view.findViewById(R.id.wordbook_txt_word_num);
        pointsText = (TextView) view.findViewById(R.id.wordbook_txt_points_free);
        stateImage = (ImageView) view.findViewById(R.id.wordbook_img_state);
        coverImage = (ImageView) view.findViewById(R.id.wordbook_img_cover);
    }

    @Override
    public void setData(WordBook wordBook) {
        super.setData(wordBook);
        // The theme's primary color tints whichever state icon is shown. Every branch below sets
        // the icon's visibility because rows are reused: a row that showed an icon for one book
        // would otherwise keep it when rebound to a state 1 book, which shows none.
        int color = ThemeUtils.getAttrColor(getContext(), R.attr.colorPrimary);

        //设置各种状态下的图片
        if (wordBook.getState() == 5) {
            stateImage.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_wordbook_disable);
            drawable = AHHelper.getTintDrawable(drawable, color, false);
            stateImage.setImageDrawable(drawable);
        } else if (wordBook.getState() == 1) {
            // State 1 has no badge, and it is also the only state whose tap starts the membership
            // check.
            stateImage.setVisibility(View.GONE);
        } else if (wordBook.getState() == 2) {
            stateImage.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_wordbook_learning);
            drawable = AHHelper.getTintDrawable(drawable, color, false);
            stateImage.setImageDrawable(drawable);
        } else if (wordBook.getState() == 3) {
            stateImage.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_wordbook_selected);
            drawable = AHHelper.getTintDrawable(drawable, color, false);
            stateImage.setImageDrawable(drawable);
        } else {
            // Any state other than 1, 2, 3 or 5 shows the same disabled icon as state 5, which
            // matches the fragment's not-open message for those books.
            stateImage.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_wordbook_disable);
            drawable = AHHelper.getTintDrawable(drawable, color, false);
            stateImage.setImageDrawable(drawable);
        }

        // The text fields are filled after the badge, and then the cover is loaded from
        // FileUrls.baseUrl joined with the book's cover path, sized 85 by 120 dp in pixels.
        nameText.setText(wordBook.getName());
        descText.setText(wordBook.getDesc());

        //加载封面图片
        ImageLoader.loadSized(getContext(), coverImage,
                FileUrls.baseUrl + wordBook.getCover(),
                DensityUtils.dp2px(getContext(), 85.0F),
                DensityUtils.dp2px(getContext(), 120.0F));
        // Appends 单词 (words) to the count, so a count of 1200 shows as 1200单词.
        wordNumText.setText(wordBook.getWordNum() + "单词");
        // Zero or negative points show 免费 (free), and any positive value shows 会员免费 (free for
        // members). For example, 0 shows free and 50 shows free for members.
        pointsText.setText(wordBook.getPoints() <= 0 ? "免费" : "会员免费");
        pointsText.setVisibility(View.VISIBLE);
    }
}
