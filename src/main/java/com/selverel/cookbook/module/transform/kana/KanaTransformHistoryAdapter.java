/*
 * Feeds history entries to the list. The base adapter is built on the given list.
 * OnCreateViewHolder inflates the history row layout without attaching it and wraps it in
 * KanaTransformHistoryViewHolder, which fills the row.
 */
package com.selverel.cookbook.module.transform.kana;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

import java.util.List;

public class KanaTransformHistoryAdapter extends BaseAdapter<KanaTransformEntity> {

	public KanaTransformHistoryAdapter(Context context,
                                       List<KanaTransformEntity> objects) {
		super(context, objects);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text_translate_history, parent, false);
		return new KanaTransformHistoryViewHolder(view);
	}

}
