/*
 * Pager adapter that serves prebuilt fragments and their tab titles from two parallel lists given
 * at construction. Index i of one list must match index i of the other, and the title list must be
 * at least as long as the fragment list, which sets the page count.
 */
package com.selverel.cookbook.module.grammar.book;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GrammarBookPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> pageTitles;

    public GrammarBookPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> pageTitles) {
        super(fm);
        this.fragments = fragments;
        this.pageTitles = pageTitles;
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
        return pageTitles.get(position);
    }
}
