/*
 * Serves a fixed list of chart fragments as pager pages, each with a matching tab title.
 */
package com.selverel.cookbook.module.kana.chart;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class KanaPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<KanaChartFragment> fragments;

    public KanaPagerAdapter(FragmentManager fm, List<KanaChartFragment> fragments, List<String> titles) {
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
        // The count comes from fragments alone, so titles must hold an entry for every fragment
        // index.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


}
