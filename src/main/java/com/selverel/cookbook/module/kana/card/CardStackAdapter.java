/*
 * Feeds a mutable list of kana entries to a swipe card view, one card view per position. Cards
 * leave the deck only through removeCard, which changes the given list in place and refreshes the
 * view.
 */
package com.selverel.cookbook.module.kana.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selverel.cookbook.common.utils.EventLogger;
import com.selverel.cookbook.module.kana.data.KanaEntry;

import java.util.List;

public class CardStackAdapter extends BaseAdapter {

    private List<KanaEntry> cards;

    CardStackAdapter(List<KanaEntry> cards) {
        this.cards = cards;
    }

    /**
     * Indexes outside 0 to size minus 1 are ignored, so removing from an empty deck does nothing
     * and sends no change notice.
     */
    public void removeCard(int indexToRemove) {
        if (indexToRemove > -1 && indexToRemove < cards.size()) {
            cards.remove(indexToRemove);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public KanaEntry getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventLogger.logEvent("SwipeAdapter", "position = " + position);
        KanaEntry card = getItem(position);
        KanaItemHolder holder;
        // A card is inflated only when no view is recycled, and its holder is stored as the tag so
        // a reused view skips the child lookups.
        if (convertView == null) {
            holder = new KanaItemHolder(parent.getContext(), parent);
            convertView = holder.getRootView();
            convertView.setTag(holder);
        } else {
            holder = (KanaItemHolder) convertView.getTag();
        }

        holder.bind(card);
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return cards.isEmpty();
    }
}
