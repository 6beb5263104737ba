/*
 * Binds one history row. The constructor looks up the source and result text views once, and
 * setData, called on each bind, writes the source and converted text after fixed Chinese labels.
 */
package com.selverel.cookbook.module.transform.kana;

import android.view.View;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class KanaTransformHistoryViewHolder extends BaseViewHolder<KanaTransformEntity> {

	private final TextView srcText;
	private final TextView dstText;

	public KanaTransformHistoryViewHolder(View itemView) {
		super(itemView);
		
		srcText = (TextView) itemView.findViewById(R.id.item_text_translate_history_txt_src);
		dstText = (TextView) itemView.findViewById(R.id.item_text_translate_history_txt_dst);
	}
	
	@Override
	public void setData(KanaTransformEntity object) {
		super.setData(object);
		
		srcText.setText("原文：" + object.getSrc());
		dstText.setText("转换：" + object.getDst());
	}
}
