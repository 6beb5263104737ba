/*
 * Supplies the rows of the segmentation history list, creating a HistoryViewHolder for each row
 * from the history item layout; filling in the text is left to that holder's setData.
 */
package com.selverel.cookbook.module.segment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

import java.util.List;

public class HistoryAdapter extends BaseAdapter<JapaneseSegmentEntity2> {

    public HistoryAdapter(Context context, List<JapaneseSegmentEntity2> dataList) {
        super(context, dataList);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_translate_history, parent, false);
        return new HistoryViewHolder(view);
    }
}
