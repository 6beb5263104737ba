/*
 * Builds the kana chart screen: a ViewPager of three KanaChartFragment pages with a tab strip, a
 * toolbar with a back action and a listen/study mode switch, and an optional banner ad.
 * onCreateView runs the setup steps in a fixed order. The mode switch writes a shared preference
 * that the chart pages read on each tap. KanaAudioPlayer playback is stopped when the page
 * changes, when the scroll state changes and when the fragment pauses.
 */
package com.selverel.cookbook.module.kana.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.BaseFragment;
import app.util.DensityUtils;

import com.selverel.cookbook.ads.AdConfig;
import com.selverel.cookbook.common.utils.view.PagerSlidingTabStrip;
import com.selverel.cookbook.common.utils.view.SwitchView;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.kakajapan.word.R;
import com.alsania.base.ad.banner.BaseBannerView;
import com.alsania.base.ad.banner.MixedBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 假名表主界面
 */
public class KanaMainFragment extends BaseFragment {
    private ViewPager viewPager;
    private KanaPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    //当前显示的是哪个tab
    private int currentPage;
    /**
     * Runs parallel to romanizationLabels: index i of each list gives page i's fragment and its
     * tab title.
     */
    private List<KanaChartFragment> groups;
    private List<String> romanizationLabels;
    private SwitchView switchView;

    @Override
    public void onPause() {
        super.onPause();
        KanaAudioPlayer.getInstance().stopPlayback();

    }

    private BaseBannerView bannerView;

    private void setupAd(View view) {
        // When ads are disabled, no banner is created and bannerView stays null, which onDestroy
        // checks for.
        if (!AdConfig.isKanaAdEnabled()) {
            return;
        }
        RelativeLayout adParentView = (RelativeLayout) view.findViewById(R.id.kana_main_layout_ad_container);
        bannerView = new MixedBannerView(getActivity());
        adParentView.addView(bannerView);
    }

    /**
     * 初始化PagerSlidingTabStrip
     */
    private void setupTabs(View rootView) {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.kana_main_pager_tab);
        //sp转化为px
        int sp = DensityUtils.spToPx(getActivity(), 14f);
        tabStrip.setTextSize(sp);
        tabStrip.setTextColorResource(R.color.third_text);
        // Needs viewPager to exist already, which is why setupPager runs before setupTabs.
        tabStrip.setViewPager(viewPager);
        tabStrip.selectTab(0);
    }


    private void setupToolbar(View view) {
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.kana_main_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        switchView = (SwitchView) view.findViewById(R.id.kana_main_switch_view);
        switchView.setTabTexts("听音模式", "学习模式");
        boolean mode = PrefUtils.getBoolean2(getContext(), "key_kana_chart_study_mode");
        // The left tab is listen mode, so it is selected when the stored study flag is false.
        switchView.setLeftSelected(!mode);
        switchView.setOnTabClickListener(new SwitchView.TabClickListener() {
            @Override
            public void onLeftTabClick() {
                // Only the preference changes here; chart pages pick up the new value on their
                // next tap.
                PrefUtils.putBoolean2(getContext(), "key_kana_chart_study_mode", false);
            }

            @Override
            public void onRightTabClick() {
                PrefUtils.putBoolean2(getContext(), "key_kana_chart_study_mode", true);
            }
        });
    }

    /**
     * 初始化ViewPager以及PagerAdapter
     */
    private void setupPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.kana_main_view_pager);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        pagerAdapter = new KanaPagerAdapter(getChildFragmentManager(), groups, romanizationLabels);
        viewPager.setAdapter(pagerAdapter);
        // With three pages and a limit of two on each side, all three chart fragments stay alive
        // once created; for example, swiping from page 0 to page 2 keeps page 0.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                KanaMainFragment.this.currentPage = position;
                KanaAudioPlayer.getInstance().stopPlayback(); // 关闭播放

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This fires when a drag starts as well as when the pager settles, so audio is cut
                // as soon as the user begins swiping.
                KanaAudioPlayer.getInstance().stopPlayback(); // 关闭播放
            }
        });
    }

    public static KanaMainFragment newInstance() {
        KanaMainFragment fragment = new KanaMainFragment();
        return fragment;

    }

    /**
     * 初始化数据
     */
    private void initData() {
        groups = new ArrayList<>();
        groups.add(KanaChartFragment.newInstance(0));
        groups.add(KanaChartFragment.newInstance(1));
        groups.add(KanaChartFragment.newInstance(2));

        romanizationLabels = new ArrayList<>();
        romanizationLabels.add("清音");
        romanizationLabels.add("浊音/半浊音");
        romanizationLabels.add("拗音");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Emptying the bundle before super.onCreate means the superclass sees no saved state
            // to restore.
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_kana_main, container, false);
        // initData must come first because setupPager passes groups and romanizationLabels to the
        // adapter.
        initData();
        setupPager(rootView);
        setupTabs(rootView);
        setupToolbar(rootView);
        setupAd(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        if (bannerView != null) {
            bannerView.refresh();
        }
        super.onDestroy();
    }
}
