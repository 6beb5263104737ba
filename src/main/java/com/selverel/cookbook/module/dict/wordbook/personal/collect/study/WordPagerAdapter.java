/*
 * Builds pages on demand for the study pager: each position gets a new DictWordDetailView for that
 * word. Its root view is added to the container and also returned as the page key. destroyItem
 * removes the view again when it leaves the offscreen window.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect.study;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selverel.cookbook.module.dict.detail.DictWordDetailView;
import com.selverel.cookbook.module.dict.entity.DWordSearch;

import java.util.List;

/**
 * 背单词pager adapter
 */

public class WordPagerAdapter extends PagerAdapter {

	private List<DWordSearch> words;

	WordPagerAdapter(List<DWordSearch> words) {
		// The list is kept by reference, so getCount follows its current size.
		this.words = words;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		DWordSearch word = words.get(position);
		DictWordDetailView view = new DictWordDetailView(container.getContext(), word);
		View target = view.getView();
		container.addView(target);
		// The returned view doubles as the page key; isViewFromObject matches it by identity, so
		// these two methods must stay consistent.
		return target;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}
}
