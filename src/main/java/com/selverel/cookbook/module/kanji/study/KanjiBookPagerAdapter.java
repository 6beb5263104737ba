/*
 * Adapts a kanji book to a ViewPager with one page per kanji, up to the count from getNum(). Each
 * page is a fresh KanjiDetailView that is added to the container on creation and removed on
 * destruction. The view itself is returned as the page key.
 */
package com.selverel.cookbook.module.kanji.study;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selverel.cookbook.module.kanji.detail.KanjiDetailView;
import com.selverel.cookbook.module.kanji.entity.KanjiBook;

public class KanjiBookPagerAdapter extends PagerAdapter {

    private KanjiBook kanjiBook;

    KanjiBookPagerAdapter(KanjiBook book) {
        this.kanjiBook = book;
    }

    @Override
    public int getCount() {
        return kanjiBook.getNum();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pager positions start at 0, but KanjiDetailView is given a 1-based index, so position 0
        // shows kanji number 1 of this book.
        View view = new KanjiDetailView(container.getContext(), kanjiBook.getObjectId(), position + 1).show();
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
