/*
 * Supplies the book grid with two cell kinds, chosen by whether a book has an objectId. Books with
 * an id get the name-and-count cell, and the id-less placeholder the activity appends gets the add
 * cell. getViewType and OnCreateViewHolder must agree on the codes 0 and 1.
 */
package com.selverel.cookbook.module.grammar.userbook;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class GrammarUserBookAdapter extends RecyclerArrayAdapter<GrammarUserBook> {

    public GrammarUserBookAdapter(Context context, List<GrammarUserBook> objects) {
        super(context, objects);
    }

    @Override
    public int getViewType(int position) {
        GrammarUserBook book = getItem(position);
        // TextUtils.isEmpty treats both a null and an empty objectId as missing, so either one
        // marks the add cell.
        if (TextUtils.isEmpty(book.getObjectId())) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Any type other than 0 falls into the add branch, so a new cell kind needs its own branch
        // here.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dict_main_list, parent, false);
            BaseViewHolder viewHolder = new GrammarUserBookViewHolder(v);
            return viewHolder;
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dict_main_list_add, parent, false);
            BaseViewHolder viewHolder = new GrammarUserBookAddHolder(v);
            return viewHolder;
        }
    }
}
