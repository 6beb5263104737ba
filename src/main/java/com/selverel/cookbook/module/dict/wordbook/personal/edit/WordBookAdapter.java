/*
 * Recycler adapter for the word book list. It inflates item_dict_wordbook_list rows and hands each
 * new WordBookViewHolder the activity's action listener.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class WordBookAdapter extends RecyclerArrayAdapter<DWordBook> {

	private WordBookViewHolder.OnWordBookActionListener listener;

	public WordBookAdapter(Context context, List<DWordBook> objects) {
		super(context, objects);
	}

	public void setListener(WordBookViewHolder.OnWordBookActionListener listener) {
		this.listener = listener;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dict_wordbook_list, parent, false);
		WordBookViewHolder holder = new WordBookViewHolder(view);
		// The listener is copied when a holder is created. Holders built before setListener is
		// called keep the old listener, which may be null, and their taps do nothing.
		holder.setListener(listener);
		return holder;
	}

}
