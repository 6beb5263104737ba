/*
 * Adapter for the category list. It builds each row from the item layout and hands it to a
 * WordBookViewHolder, which fills in the row's data.
 */
package com.selverel.cookbook.module.word.plan.wordbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.word.entity.WordBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class WordBookListAdapter extends RecyclerArrayAdapter<WordBook> {

    public WordBookListAdapter(Context context) {
        super(context);
    }

    public WordBookListAdapter(Context context, List<WordBook> data) {
        super(context, data);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
        // Every row uses the same layout whatever the view type. Inflating against the parent
        // without attaching applies the parent's layout parameters and leaves attaching to the
        // list.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wordbook_list, parent, false);
        BaseViewHolder holder = new WordBookViewHolder(view);
        return holder;
    }
}
