/*
 * Adapter that shows translation history entries, inflating one history item layout per row and
 * binding it through TranslateHistoryViewHolder. It is given the fragment's history list.
 */
package com.selverel.cookbook.module.translate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

import java.util.List;

public class TranslateHistoryAdapter extends BaseAdapter<TextTranslateEntity> {
    public TranslateHistoryAdapter(Context context, List<TextTranslateEntity> objects) {
        super(context, objects);
    }
    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_text_translate_history, parent, false);

        return new TranslateHistoryViewHolder(itemView);
    }
}
