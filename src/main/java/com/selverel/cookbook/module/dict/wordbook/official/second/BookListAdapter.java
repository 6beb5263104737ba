/*
 * Adapter for the grid of official word books: it inflates one item layout per row and hands it to
 * BookViewHolder, whose setData fills in each book.
 */
package com.selverel.cookbook.module.dict.wordbook.official.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.dict.entity.DictWordBook;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class BookListAdapter extends RecyclerArrayAdapter<DictWordBook> {

    public BookListAdapter(Context context, List<DictWordBook> objects) {
        super(context, objects);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the parent's layout params apply and
        // the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dict_wordbook_second_list, parent, false);
        return new BookViewHolder(view);
    }
}
