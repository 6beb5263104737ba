/*
 * Supplies the recycler adapter for the recommendation list. Each row is built from the item_find
 * layout and bound by FindViewHolder, while the items themselves and any headers are handled by
 * the BaseAdapter superclass.
 */
package com.selverel.cookbook.module.find;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

import java.util.List;

public class FindAdapter extends BaseAdapter<Recommend> {

    public FindAdapter(Context context) {
        super(context);
    }

    public FindAdapter(Context context, List<Recommend> objects) {
        super(context, objects);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView without being added to it twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_find, parent, false);
        return new FindViewHolder(view);
    }
}
