/*
 * Serves a fixed list of prebuilt KanaStudyFragment pages and their titles to a ViewPager; the
 * lists are kept as passed, so they must stay the same length and in matching order, with the page
 * count taken from the fragments list.
 */
package com.selverel.cookbook.module.kana.study;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class KanaStudyPagerAdapter extends FragmentPagerAdapter {

    private List<KanaStudyFragment> fragments;
    private List<String> titles;

    public KanaStudyPagerAdapter(FragmentManager fm, List<KanaStudyFragment> fragments,
                                 List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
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
