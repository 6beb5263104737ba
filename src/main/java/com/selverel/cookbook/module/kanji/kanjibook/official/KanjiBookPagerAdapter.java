/*
 * Serves a fixed list of fragments to a ViewPager, with each page title taken from a parallel list
 * at the same index.
 */
package com.selverel.cookbook.module.kanji.kanjibook.official;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class KanjiBookPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public KanjiBookPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        // Both lists are stored as given. titles needs at least as many entries as fragments, or
        // getPageTitle throws for the higher positions; for example, 3 fragments with 2 titles
        // fail at position 2.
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
