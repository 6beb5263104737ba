/*
 * Feeds segmentation tokens to the result list, inflating item_segment_result for each row and
 * handing it to a SegmentResultViewHolder, which fills the row.
 */
package com.selverel.cookbook.module.segment.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.segment.JapaneseSegmentEntity2;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

import java.util.List;

public class SegmentResultAdapter extends BaseAdapter<JapaneseSegmentEntity2.TokenEntity> {

    public SegmentResultAdapter(Context context, List<JapaneseSegmentEntity2.TokenEntity> list) {
        super(context, list);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_segment_result, parent, false);
        return new SegmentResultViewHolder(view);
    }
}
