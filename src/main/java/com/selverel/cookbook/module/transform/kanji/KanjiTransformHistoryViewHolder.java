/*
 * Binds one history entry to a list row, showing the source text and the cleaned kana text, each
 * after a fixed label.
 */
package com.selverel.cookbook.module.transform.kanji;

import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

/**
 * 汉字标音历史ViewHolder
 */

public class KanjiTransformHistoryViewHolder extends BaseViewHolder<KanjiTransformEntity> {

    private final TextView srcText;
    private final TextView dstText;

    public KanjiTransformHistoryViewHolder(View itemView) {
        super(itemView);
        srcText = (TextView) itemView.findViewById(R.id.item_text_translate_history_txt_src);
        dstText = (TextView) itemView.findViewById(R.id.item_text_translate_history_txt_dst);
    }

    @Override
    public void setData(KanjiTransformEntity object) {
        super.setData(object);
        srcText.setText("原文：" + object.getSrc());
        // getKana must not be null here. The hyphen cleanup is the same as in copy and share, so
        // "x\n-y" shows as "x\ny".
        dstText.setText("转换：" + object.getKana().replaceAll("\n-", "\n").replaceAll("-", " "));
    }
}
