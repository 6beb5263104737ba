/*
 * Top-level kana study screen: a toolbar whose back arrow finishes the activity, and a ViewPager
 * with three KanaStudyFragment tabs for types 0, 1 and 2, titled in the same order and linked to a
 * tab strip. onCreateView builds the lists, then the pager, then the tabs, since each step reads
 * what the previous one set.
 */
package com.selverel.cookbook.module.kana.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.BaseFragment;
import app.util.DensityUtils;

import com.selverel.cookbook.common.utils.view.PagerSlidingTabStrip;
import com.kakajapan.word.R;

import java.util.ArrayList;
import java.util.List;

public class KanaStudyMainFragment extends BaseFragment {

    private ViewPager viewPager;
    private List<KanaStudyFragment> fragments;
    private List<String> titles;

    private void setupTabs(View rootView) {
        PagerSlidingTabStrip pagerTab = (PagerSlidingTabStrip) rootView.findViewById(R.id.kana_main_pager_tab);
        // Text size is given in pixels converted from 14dp.
        pagerTab.setTextSize(DensityUtils.dp2px(getActivity(), 14.0F));
        pagerTab.setTextColorResource(R.color.third_text);
        pagerTab.setViewPager(viewPager);
        // Starts on the first tab, the seion list.
        pagerTab.selectTab(0);
    }

    private void setupToolbar(View rootView) {
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.kana_main_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The switch control in this layout is hidden on this screen.
        rootView.findViewById(R.id.kana_main_switch_view).setVisibility(View.GONE);
    }

    private void setupPager(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.kana_main_view_pager);
        KanaStudyPagerAdapter pagerAdapter = new KanaStudyPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every tab's fragment alive whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
    }

    public static KanaStudyMainFragment newInstance() {
        return new KanaStudyMainFragment();
    }

    private void initData() {
        fragments = new ArrayList<>();
        fragments.add(KanaStudyFragment.newInstance(0));
        fragments.add(KanaStudyFragment.newInstance(1));
        fragments.add(KanaStudyFragment.newInstance(2));

        titles = new ArrayList<>();
        titles.add("清音");
        titles.add("浊音/半浊音");
        titles.add("拗音");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Emptying the saved state before super.onCreate stops the child fragments from being
        // restored, so the pager always gets the fresh instances made by initData.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kana_main, container, false);

        setupToolbar(rootView);

        initData();
        setupPager(rootView);
        setupTabs(rootView);

        return rootView;
    }
}
