/*
 * Holds the two text views of a history row and fills them from an entry's first result: the
 * source text and its translation, each after a fixed prefix.
 */
package com.selverel.cookbook.module.translate;

import android.view.View;
import android.widget.TextView;

import com.kakajapan.word.R;

public class TranslateHistoryViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<TextTranslateEntity> {
    private final TextView srcText;
    private final TextView dstText;
    public TranslateHistoryViewHolder(View itemView) {
        super(itemView);
        srcText = itemView.findViewById(R.id.item_text_translate_history_txt_src);
        dstText = itemView.findViewById(R.id.item_text_translate_history_txt_dst);
    }
    @Override
    public void setData(TextTranslateEntity object) {
        // The super call runs first so the base holder records the bound entry before the texts
        // are set.
        super.setData(object);
        srcText.setText("原文：" + object.getResult().get(0).getSrc());
        dstText.setText("译文：" + object.getResult().get(0).getDst());
    }
}
