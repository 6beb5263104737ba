/*
 * Binds KanaStudyItem rows to KanaStudyViewHolder views and acts as the listener of every holder
 * it creates, passing study and test clicks on to one outer listener.
 */
package com.selverel.cookbook.module.kana.study;

import android.content.Context;
import android.view.ViewGroup;

import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

import java.util.List;

public class KanaStudyAdapter extends BaseAdapter<KanaStudyItem>
        implements KanaStudyViewHolder.OnKanaStudyListener {

    private KanaStudyViewHolder.OnKanaStudyListener listener;

    public KanaStudyAdapter(Context context, List<KanaStudyItem> list) {
        super(context, list);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        KanaStudyViewHolder holder = new KanaStudyViewHolder(parent, R.layout.item_kana_study);
        // Holders report to the adapter, not to the outer listener, so setListener can be called
        // or changed after holders exist.
        holder.setListener(this);
        return holder;
    }

    @Override
    public void onStudyClick(KanaStudyItem item) {
        // Clicks arriving before setListener is called are dropped.
        if (listener != null) {
            listener.onStudyClick(item);
        }
    }

    @Override
    public void onTestClick(KanaStudyItem item) {
        if (listener != null) {
            listener.onTestClick(item);
        }
    }

    public void setListener(KanaStudyViewHolder.OnKanaStudyListener listener) {
        this.listener = listener;
    }
}
