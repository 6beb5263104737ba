/*
 * Builds one KanjiDetailView page per kanji in the list it is given, keeping the list by
 * reference. The returned page view is itself the key object, so isViewFromObject compares by
 * identity.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal.collect.study;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selverel.cookbook.module.kanji.detail.KanjiDetailView;
import com.selverel.cookbook.module.kanji.entity.KanjiSearch;

import java.util.List;

public class KanjiCollectPagerAdapter extends PagerAdapter {
    private List<KanjiSearch> kanjiList;

    KanjiCollectPagerAdapter(List<KanjiSearch> kanjiList) {
        this.kanjiList = kanjiList;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public int getCount() {
        return kanjiList.size();
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        // A new detail view is built each time a page is instantiated, and destroyItem removes it
        // from the container once the pager drops it.
        KanjiDetailView kanjiDetailView = new KanjiDetailView(container.getContext(), kanjiList.get(position));
        View v = kanjiDetailView.show();
        container.addView(v);
        return v;
    }

    @Override public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
