/*
 * Binds a list of EmergencyJapanese items to the recycler, inflating each row from the item layout
 * and wrapping it in an EmergencyJapaneseViewHolder that fills it in.
 */
package com.selverel.cookbook.module.conversation.emergency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

import java.util.List;

public class EmergencyJapaneseAdapter extends BaseAdapter<EmergencyJapanese> {

    public EmergencyJapaneseAdapter(Context context) {
        super(context);
    }

    public EmergencyJapaneseAdapter(Context context, List<EmergencyJapanese> items) {
        super(context, items);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while
        // still applying the parent's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergency_japanese_list, parent, false);
        return new EmergencyJapaneseViewHolder(view);
    }
}
