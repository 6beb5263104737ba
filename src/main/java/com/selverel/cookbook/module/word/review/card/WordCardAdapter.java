/*
 * Backs the swipe card view with a mutable word list whose position 0 is the top card; getView
 * builds a card view, or reuses one, with a ReviewCardHolder kept in its tag.
 */
package com.selverel.cookbook.module.word.review.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selverel.cookbook.module.word.entity.Word;

import java.util.List;

public class WordCardAdapter extends BaseAdapter {
    private List<Word> words;

    public WordCardAdapter(List<Word> words) {
        this.words = words;
    }

    public void removeWord(int index) {
        // Out-of-range indices, including 0 on an empty list, are ignored without notifying.
        if (index > -1 && index < words.size()) {
            words.remove(index);
            notifyDataSetChanged();
        }
    }

    public void addWords(List<Word> words) {
        // Only a change from empty notifies observers; words appended to a non-empty list show
        // after the next notification.
        if (isEmpty()) {
            this.words.addAll(words);
            notifyDataSetChanged();
        } else {
            this.words.addAll(words);
        }
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Word getItem(int position) {
        return words.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rootView;
        ReviewCardHolder holder;
        if (view == null) {
            holder = new ReviewCardHolder(parent);
            rootView = holder.getRootView();
            rootView.setTag(holder);
        } else {
            rootView = view;
            holder = (ReviewCardHolder) rootView.getTag();
        }
        holder.bind(getItem(position));
        return rootView;
    }

    @Override
    public boolean isEmpty() {
        return words.isEmpty();
    }
}
