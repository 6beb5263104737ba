/*
 * Hosts a four-tab pager of word lists, where each page is a WordListFragment built here and a tab
 * strip is bound to the pager. onCreate inflates the layout, builds the fragments and titles, and
 * wires the pager and tabs. It then shows a one-time tips dialog and runs a VIP check. Selecting a
 * page schedules a data refresh on that page's fragment one second later.
 */
package com.selverel.cookbook.module.word.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selverel.cookbook.common.utils.VipChecker;
import com.selverel.cookbook.common.utils.view.PagerSlidingTabStrip;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.word.list.learned2.LearnedWordListFragment;
import com.selverel.cookbook.module.word.list.learned2.WordLearnedFragment;
import com.selverel.cookbook.module.word.list.error.WordErrorFragment;
import com.kakajapan.word.R;

import app.ThemedActivity;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class WordListActivity extends ThemedActivity {

    private ViewPager viewPager;
    private List<WordListFragment> fragments;
    private List<String> tabTitles;

    /**
     * Launches this screen with a plain intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, WordListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Fragments and titles are paired by index, so the two lists must keep the same length and
     * order. The adapter and the page-selection listener both index into fragments by tab
     * position.
     */
    private void initData() {
        fragments = new ArrayList<>();
        fragments.add(WordLearnedFragment.newInstance());
        fragments.add(LearnedWordListFragment.newInstance());
        fragments.add(WordErrorFragment.newInstance());
        fragments.add(com.selverel.cookbook.module.word.list.learned.WordLearnedFragment.newInstance());

        tabTitles = new ArrayList<>();
        tabTitles.add("已学单词");
        tabTitles.add("未学单词");
        tabTitles.add("错过单词");
        tabTitles.add("太简单了");
    }

    private void initTabStrip() {
        PagerSlidingTabStrip tabStrip = findViewById(R.id.word_list_pager_tab);

        // The size is given in sp and converted to pixels for the strip.
        tabStrip.setTextSize(DensityUtils.spToPx(this, 12.0F));
        tabStrip.setTextColorResource(R.color.third_text);
        // Must run after the pager has its adapter, because the strip reads its pages from the
        // pager.
        tabStrip.setViewPager(viewPager);
        tabStrip.selectTab(0);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.word_list_toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initContent() {
        initToolbar();

        // initData must come before initViewPager, which hands the lists to the adapter.
        // initViewPager must come before initTabStrip, which binds to the pager.
        initData();
        initViewPager();
        initTabStrip();
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.word_list_view_pager);
        viewPager.setAdapter(new WordListPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // A limit of 3 keeps up to three pages alive on each side of the current one. With four
        // tabs, selecting any tab keeps all four fragments loaded instead of tearing pages down
        // during swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Give the page time to settle before it reloads its data
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // position is the newly selected index, matching the order built in
                        // initData.
                        fragments.get(position).refreshData();
                    }
                }, 1000);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showTipsDialog() {
        // Skips the dialog once the flag has been stored; the flag is written only from the
        // positive button below.
        if (PrefUtils.getBoolean2(this, "key_show_word_list_tips")) {
            return;
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        // Not cancelable, so the only way to close the dialog is the positive button, which also
        // records that it was seen.
        builder.cancelable(false);
        builder.title("温馨提示");
        builder.content("点击单词可以发音，点击单词中文释义可以显示单词详情哦~");
        builder.positiveText("我知道了");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                PrefUtils.putBoolean2(WordListActivity.this, "key_show_word_list_tips", true);
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_word_list);

        initContent();

        showTipsDialog();

        VipChecker.checkVip(this, true);
    }
}
