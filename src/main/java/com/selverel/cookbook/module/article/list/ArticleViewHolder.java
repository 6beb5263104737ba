/*
 * Binds one article search result to a list row: cover image, title with kana reading, translated
 * title, word count, time and an optional tag. The constructor looks up the row's views once, and
 * setData fills them each time the row is bound, so every field is set again to clear what a
 * reused row showed before.
 */
package com.selverel.cookbook.module.article.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.module.article.entity.ArticleSearch;
import com.kakajapan.word.R;

import image.loader.ImageLoader;
import app.util.DensityUtils;
import app.util.DisplayUtil;

public class ArticleViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<ArticleSearch> {

    private final ImageView imageAvatar;
    private final KanaView2 titleView;
    private final TextView translateView;
    private final TextView sourceView;
    private final TextView timeView;
    private final TextView tagView;

    public ArticleViewHolder(View itemView) {
        super(itemView);
        imageAvatar = itemView.findViewById(R.id.item_article_img_avatar);
        titleView = itemView.findViewById(R.id.item_article_txt_title);
        translateView = itemView.findViewById(R.id.item_article_txt_title_translate);
        sourceView = itemView.findViewById(R.id.item_article_txt_source);
        timeView = itemView.findViewById(R.id.item_article_txt_time);
        tagView = itemView.findViewById(R.id.item_article_txt_tag);
    }

    @Override
    public void setData(ArticleSearch article) {
        String image = article.getImage();
        // Paths not starting with "http" are made absolute with the file base URL. Example:
        // "covers/a.jpg" becomes FileUrls.baseUrl + "covers/a.jpg". A full http or https URL is
        // left as it is, and null stays null.
        String imageUrl = image == null || image.startsWith("http") ? image : FileUrls.baseUrl + image;
        // The image is requested at screen width less 48dp, and 170dp high. Example: a 1080px
        // screen at density 3 gives 1080 - 144 = 936 by 510 pixels.
        int width = DisplayUtil.getScreenWidth(getContext())
                - DensityUtils.dp2px(getContext(), 48.0F);
        int height = DensityUtils.dp2px(getContext(), 170.0F);
        ImageLoader.loadSized(getContext(), imageAvatar, imageUrl, width, height);
        titleView.setKanaWords(article.getTitle(), article.getTitleKana(), null, false);
        sourceView.setText((article.getWordNum()));
        translateView.setText(article.getTitleTrans());
        timeView.setText(article.getTime());
        // An empty or null tag hides the tag view, and a reused row that showed a tag hides it
        // again.
        if (!TextUtils.isEmpty(article.getTag())) {
            tagView.setText(article.getTag());
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }
}
