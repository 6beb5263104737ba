/*
 * Supplies article word rows to the list: each row inflates item_article_words_list, and an
 * ArticleWordViewHolder binds a DWordSearch to it.
 */
package com.selverel.cookbook.module.article.word;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

/**
 * 文章生词列表的适配器类
 */

public class ArticleWordListAdapter extends BaseAdapter<DWordSearch> {

    public ArticleWordListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The last argument is false because the RecyclerView attaches the row itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_words_list, parent, false);
        return new ArticleWordViewHolder(root);
    }
}
