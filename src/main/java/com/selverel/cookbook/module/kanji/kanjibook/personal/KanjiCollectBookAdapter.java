/*
 * Feeds the collection grid two kinds of tile: real books, bound by KanjiCollectBookHolder, and
 * the placeholder with no object id, shown as the add tile by KanjiCollectBookAddHolder.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

import java.util.List;

public class KanjiCollectBookAdapter extends RecyclerArrayAdapter<KanjiCollectBook> {

    public KanjiCollectBookAdapter(Context context, List<KanjiCollectBook> objects) {
        super(context, objects);
    }

    // a book without object id is the "add" tile
    @Override
    public int getViewType(int position) {
        // Returns 1 for the placeholder and 0 for a real book. OnCreateViewHolder picks its layout
        // from these same numbers.
        return TextUtils.isEmpty(getItem(position).getObjectId()) ? 1 : 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 0 gets the book layout; any other type gets the add layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dict_main_list, parent, false);
            return new KanjiCollectBookHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_dict_main_list_add, parent, false);
            return new KanjiCollectBookAddHolder(view);
        }
    }
}
