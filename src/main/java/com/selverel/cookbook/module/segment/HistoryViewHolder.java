/*
 * Shows one history entry as two text lines, the source sentence and its pipe-joined segmentation,
 * each behind a fixed Chinese label; the two views are looked up once in the constructor and
 * reused on every bind.
 */
package com.selverel.cookbook.module.segment;

import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class HistoryViewHolder extends BaseViewHolder<JapaneseSegmentEntity2> {

    private final TextView srcText;
    private final TextView dstText;

    public HistoryViewHolder(View itemView) {
        super(itemView);
        srcText = (TextView) itemView.findViewById(R.id.item_text_translate_history_txt_src);
        dstText = (TextView) itemView.findViewById(R.id.item_text_translate_history_txt_dst);
    }

    @Override
    public void setData(JapaneseSegmentEntity2 entity) {
        super.setData(entity);
        srcText.setText("原文：" + entity.getSrc());
        dstText.setText("分词：" + entity.getSegment());
    }
}
