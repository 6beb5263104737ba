/*
 * Adapter for a category's word books. The base RecyclerArrayAdapter holds the items and binds
 * them to rows, and this class only supplies the row view and its holder.
 */
package com.selverel.cookbook.module.dict.wordbook.official;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.dict.entity.DictWordBookCateSecond;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

/**
 * 单词书列表
 */
public class DictWordBookListAdapter extends RecyclerArrayAdapter<DictWordBookCateSecond> {
    public DictWordBookListAdapter(Context context) {
        super(context);
    }

    public DictWordBookListAdapter(Context context, List<DictWordBookCateSecond> objects) {
        super(context, objects);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false applies the parent's layout params while
        // leaving the recycler to add the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wordbook_list, parent, false);
        return new DictWordBookViewHolder(view);
    }
}
