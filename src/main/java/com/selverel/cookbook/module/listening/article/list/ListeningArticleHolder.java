/*
 * Binds one article summary to a list row: the constructor looks up the five text views once, and
 * setData fills them from the item on each bind.
 */
package com.selverel.cookbook.module.listening.article.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.listening.article.entity.ListeningArticleSearch;
import com.kakajapan.word.R;

public class ListeningArticleHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<ListeningArticleSearch> {

    private final TextView titleView;
    private final TextView timeView;
    private final TextView wordNumView;
    private final TextView durationView;
    private final TextView tagView;

    public ListeningArticleHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.item_article_txt_title);
        timeView = (TextView) itemView.findViewById(R.id.item_article_txt_time);
        wordNumView = (TextView) itemView.findViewById(R.id.item_article_txt_word_num);
        durationView = (TextView) itemView.findViewById(R.id.item_article_txt_duration);
        tagView = (TextView) itemView.findViewById(R.id.item_article_txt_tag);
    }

    @Override
    public void setData(ListeningArticleSearch data) {
        titleView.setText(data.getTitle());
        timeView.setText(data.getTime());
        wordNumView.setText(data.getWordNum());
        durationView.setText(data.getDuration());
        // Both branches set visibility because rows are reused; without the GONE branch, a row
        // that once showed a tag would keep showing it for an item whose tag is null or empty.
        if (!TextUtils.isEmpty(data.getTag())) {
            tagView.setText(data.getTag());
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }
}
