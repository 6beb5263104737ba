/*
 * Supplies a ViewPager with one page per word of a word book. Each page is a DictWordDetailView
 * built from the book's objectId and a 1-based word index, so position 0 shows word 1. The page
 * view itself serves as the page key. For that reason isViewFromObject compares by identity, and
 * destroyItem removes that same view.
 */
package com.selverel.cookbook.module.dict.study;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selverel.cookbook.module.dict.detail.DictWordDetailView;
import com.selverel.cookbook.module.dict.entity.DictWordBook;

/**
 * 单词本学习adapter
 */

public class DictWordBookPagerAdapter extends PagerAdapter {
    private DictWordBook book;

    DictWordBookPagerAdapter(DictWordBook book) {
        this.book = book;
    }

    @Override
    public int getCount() {
        // Page count comes from the book's word count, so a book with 20 words gives positions 0
        // to 19.
        return book.getWordNum();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = new DictWordDetailView(container.getContext(), book.getObjectId(), position + 1).getView();
        container.addView(view);
        return view;
    }
}
