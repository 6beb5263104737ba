/*
 * Supplies list rows for article summaries, building every row as a ListeningArticleHolder.
 */
package com.selverel.cookbook.module.listening.article.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.listening.article.entity.ListeningArticleSearch;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

public class ListeningArticleListAdapter extends RecyclerArrayAdapter<ListeningArticleSearch> {

    public ListeningArticleListAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row uses the same layout. The view is inflated against the
     * parent but not attached to it, since the RecyclerView adds it itself.
     */
    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listening_article, parent, false);
        return new ListeningArticleHolder(view);
    }
}
