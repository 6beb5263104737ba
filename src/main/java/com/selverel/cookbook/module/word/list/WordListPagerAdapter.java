/*
 * Feeds the word list pager from two parallel lists: the fragment at an index is that page, and
 * the title at the same index is its tab label.
 */
package com.selverel.cookbook.module.word.list;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class WordListPagerAdapter extends FragmentPagerAdapter {

    private List<WordListFragment> fragments;
    private List<String> titles;

    /**
     * Keeps the caller's lists by reference, not copies. titles must have at least as many entries
     * as fragments, or getPageTitle throws.
     */
    public WordListPagerAdapter(FragmentManager fm,
                                List<WordListFragment> fragments,
                                List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
