/*
 * Grid adapter that picks one of two tile layouts per item. A wordbook with an object id gets view
 * type 0, the list layout and a WordbookViewHolder. One with an empty id gets type 1 and the add
 * tile's AddWordbookViewHolder.
 */
package com.selverel.cookbook.module.dict.wordbook.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class WordbookAdapter extends RecyclerArrayAdapter<DWordBook> {

    public WordbookAdapter(Context ctx, List<DWordBook> data) {
        super(ctx, data);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Any view type other than 0 falls through to the add tile's layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dict_main_list, parent, false);
            holder = new WordbookViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dict_main_list_add, parent, false);
            holder = new AddWordbookViewHolder(view);
        }

        return holder;
    }

    @Override
    public int getViewType(int position) {
        // The type depends only on the object id, so any wordbook without an id renders as an add
        // tile, wherever it sits in the list.
        DWordBook book = getItem(position);
        if (TextUtils.isEmpty(book.getObjectId())) {
            // 空生词本为添加生词本
            return 1;
        } else {
            return 0;
        }
    }
}
