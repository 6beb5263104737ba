/*
 * Feeds history entries to a RecyclerView. The base adapter is given the caller's list, and each
 * row is inflated from the translate-history item layout and bound by
 * KanjiTransformHistoryViewHolder.
 */
package com.selverel.cookbook.module.transform.kanji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

import java.util.List;

/**
 * 汉字标音历史列表
 */
public class KanjiTransformHistoryAdapter extends BaseAdapter<KanjiTransformEntity> {

    public KanjiTransformHistoryAdapter(Context context, List<KanjiTransformEntity> objects) {
        super(context, objects);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_translate_history, parent, false);
        return new KanjiTransformHistoryViewHolder(view);
    }
}
