/*
 * Adapter for the travel journal list. It builds each row from the item layout and binds the row's
 * data through TravelJournalViewHolder, while item storage comes from BaseAdapter.
 */
package com.selverel.cookbook.module.travelJournal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

public class TravelJournalAdapter extends BaseAdapter<TravelJournalEntity> {



    public TravelJournalAdapter(Context context) {

        super(context);

    }



    @Override

    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent so the row gets its layout params, but not attached, because
        // the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_travel_journal_list, parent,

                false);

        return new TravelJournalViewHolder(view);

    }

}
