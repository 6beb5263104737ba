/*
 * List adapter for article search rows. It only inflates the item layout for each new row and
 * hands it to ArticleViewHolder, which binds the data. Paging footers and item clicks are set up
 * on it by ArticleActivity.
 */
package com.selverel.cookbook.module.article.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.article.entity.ArticleSearch;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

public class ArticleListAdapter extends RecyclerArrayAdapter<ArticleSearch> {

    public ArticleListAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_article, parent, false);
        return new ArticleViewHolder(itemView);
    }

}
