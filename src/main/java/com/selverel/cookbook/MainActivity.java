/*
 * Shows four main tabs as fragments in a ViewPager paired with a bottom navigation bar, and keeps
 * the two in step by position in both directions. onCreate first rejects a package name that
 * differs from a fixed value. It then inflates the layout, starts analytics and reminders, builds
 * the bar and pages, and registers theme and account listeners. After recreation, fragments are
 * looked up by the tags saved in onSaveInstanceState, so the fields point at the restored
 * instances. A back press exits only when repeated within 1.5 seconds, and the database is opened
 * on every resume.
 */
package com.selverel.cookbook;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.alsania.base.account.common.LogoutDialogActivity;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.dict.main.DictMainFragment;
import com.selverel.cookbook.home.HomeFragment;
import com.selverel.cookbook.ui.mine.MineFragment;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.find.FindFragment;
import com.selverel.cookbook.module.word.studyRemind.StudyRemindScheduler;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserRequests;
import com.alsania.base.theme.ThemeManager;
import com.alsania.base.theme.ThemeUtils;
import com.alsania.base.update.UpdateChecker;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiResult;
import app.analytics.Analytics;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ThemedActivity {

    private AHBottomNavigation bottomNavigation;
    private ViewPager viewPager;

    private HomeFragment homeFragment;
    private Fragment categoryFragment;
    private Fragment mineFragment;
    private Fragment dictFragment;

    /**
     * Bundle keys under which onSaveInstanceState stores each fragment's FragmentManager tag;
     * createFragments reads them back with the same keys.
     */
    private String homeTag = "tab_home";
    private String categoryTag = "tab_category";
    private String mineTag = "tab_mine";
    private String dictTag = "tab_dict";

    /**
     * Time of the last back press that only showed the exit hint; it starts at 0, so the first
     * press always shows the hint.
     */
    private long lastBackPressTime;

    /**
     * FragmentPagerAdapter reuses a fragment already held by the FragmentManager for a position
     * and calls getItem only when there is none; positions here are the same indices the bottom
     * bar uses.
     */
    private static class MainPagerAdapter extends FragmentPagerAdapter {


        private List<Fragment> fragments;

        public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * A fresh start builds new instances; recreation resolves the saved tags so the fields refer
     * to the fragments the FragmentManager restored rather than to unattached copies.
     */
    private List<Fragment> createFragments(Bundle savedInstanceState) {
        List<Fragment> fragments = new ArrayList<>();

        if (savedInstanceState == null) {
            homeFragment = HomeFragment.newInstance();
            categoryFragment = FindFragment.newInstance();
            mineFragment = MineFragment.newInstance();
            dictFragment = DictMainFragment.newInstance();
        } else {
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(savedInstanceState.getString(homeTag));
            categoryFragment = getSupportFragmentManager().findFragmentByTag(savedInstanceState.getString(categoryTag));
            mineFragment = getSupportFragmentManager().findFragmentByTag(savedInstanceState.getString(mineTag));
            dictFragment = getSupportFragmentManager().findFragmentByTag(savedInstanceState.getString(dictTag));
        }

        // The order home, find, dict, mine must match navigationItemList in setupBottomNavigation,
        // since tab index and page index are used interchangeably.
        fragments.add(homeFragment);
        fragments.add(categoryFragment);
        fragments.add(dictFragment);
        fragments.add(mineFragment);

        return fragments;
    }

    /**
     * The bar is set up first so bottomNavigation is assigned before any page-change callback can
     * use it.
     */
    private void setupViews(Bundle savedInstanceState) {
        setupBottomNavigation();
        setupViewPager(savedInstanceState);
    }

    private void setupViewPager(Bundle savedInstanceState) {
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs never
        // destroys a tab fragment's view.
        viewPager.setOffscreenPageLimit(3);

        List<Fragment> fragments = createFragments(savedInstanceState);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors swipes onto the bar; the false argument skips the bar's tab-selected
                // callback, so the two listeners do not call each other back.
                bottomNavigation.setCurrentItem(position, false);

                String tag = "";

                if (position == 0) {
                    tag = "";
                } else if (position == 1) {
                    tag = "";
                } else if (position == 2) {
                    tag = "";
                }

                Analytics.trackPage(MainActivity.this, tag);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initOnResume() {
        initDatabase();
    }

    /**
     * Compares the running package name with a fixed string; onCreate finishes the activity when
     * they differ.
     */
    private boolean isPackageValid() {
        String packageName = getPackageName();
        return packageName.equals("com.kakajapan.word");
    }

    private void initStatistics() {
        Analytics.report(getApplicationContext());

        AccountHelper.initSocialConfig(this,
                "", "", "", "",
                "", "");

        // The daily reminder is scheduled only when the stored flag is true; PrefUtils returns
        // false for a missing key, so it stays off by default.
        if (PrefUtils.getBoolean2(this, "key_study_remind_2")) {
            StudyRemindScheduler.scheduleDailyRemind(this);
        }
        Analytics.report(getApplicationContext());

    }

    private void setupBottomNavigation() {
        bottomNavigation = findViewById(R.id.main_bottom_navigation);

        // Colours are resolved from theme attributes, so they follow the current theme; a theme
        // change recreates the activity and they are read again.
        int defaultBackgroundColor = ThemeUtils.getAttrColor(this, R.attr.color_white);
        bottomNavigation.setDefaultBackgroundColor(defaultBackgroundColor);
        bottomNavigation.setForceTitlesDisplay(true);

        // The accent attribute is read twice: as a resource id for the item constructors and as a
        // resolved colour for setAccentColor.
        int colorPrimary = ThemeUtils.getAttrResId(this, R.attr.colorAccent);
        int colorPrimaryWhite = ThemeUtils.getAttrColor(this, R.attr.colorAccent);
        List<AHBottomNavigationItem> navigationItemList = new ArrayList<>();

        AHBottomNavigationItem homeItem = new AHBottomNavigationItem(R.string.home, R.drawable.ic_school_white_24dp,
                colorPrimary);
        AHBottomNavigationItem categoryItem = new AHBottomNavigationItem(R.string.category,
                R.drawable.ic_explore_white_24dp, colorPrimary);
        AHBottomNavigationItem mineItem = new AHBottomNavigationItem(R.string.mine,
                R.drawable.ic_person_white_24dp, colorPrimary);
        AHBottomNavigationItem dictItem = new AHBottomNavigationItem(R.string.dict,
                R.drawable.ic_import_contacts_white_24dp, colorPrimary);

        // Dict goes before mine, matching the fragment order in createFragments.
        navigationItemList.add(homeItem);
        navigationItemList.add(categoryItem);
        navigationItemList.add(dictItem);
        navigationItemList.add(mineItem);

        bottomNavigation.addItems(navigationItemList);
        bottomNavigation.setAccentColor(colorPrimaryWhite);
        bottomNavigation.setInactiveColor(getResources().getColor(R.color.third_text));

        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, boolean wasSelected) {
                // Re-tapping the current tab reports wasSelected as true and is ignored; other
                // taps jump the pager without smooth scrolling.
                if (!wasSelected) {
                    viewPager.setCurrentItem(position, false);
                }
            }
        });
    }

    private void registerThemeCallback() {
        // Sets ThemeManager's single listener slot; recreate rebuilds this activity under the new
        // theme, and onDestroy clears the slot again.
        ThemeManager.setOnThemeChangeListener(new ThemeManager.OnThemeChangeListener() {
            @Override
            public void onThemeChanged() {
                recreate();
            }
        });
    }

    private void checkUpdateAndLogout() {
        UpdateChecker.check(this);
        // Any account failure opens the logout dialog with the result's message; success needs no
        // action.
        AccountHelper.addListener(this, new UserRequests.UserCallback() {
            @Override
            public void onSuccess(MyUser myUser) {
                // nothing to do
            }

            @Override
            public void onFailure(ApiResult result) {
                LogoutDialogActivity.start(MainActivity.this, result.getMessage());
            }
        });
    }

    private void initDatabase() {
        DatabaseManager.getInstance().open(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before setContentView, so none of the views, listeners or analytics below are
        // set up when the package differs.
        if (!isPackageValid()) {
            ToastUtil.showToast(this, getString(R.string.error_package_tips));
            finish();
            return;
        }

        Analytics.trackPage(this, "");

        setContentView(R.layout.activity_main);

        initStatistics();

        setupViews(savedInstanceState);

        registerThemeCallback();
        checkUpdateAndLogout();
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener stops ThemeManager from holding this destroyed activity through
        // the anonymous callback.
        ThemeManager.setOnThemeChangeListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A hinted press is consumed; a second press within 1500 ms reaches super and leaves.
        // Example: hint at t=10000, then a press at t=11200 is 1200 ms later and exits. A press at
        // exactly t=11500 also exits, because the test is strictly greater than.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long now = System.currentTimeMillis();
            if (now - lastBackPressTime > 1500) {
                ToastUtil.showToast(this, "再按一次退出");
                lastBackPressTime = now;
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only after the first creation.
        initOnResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores FragmentManager tags rather than fragments; createFragments uses them to find the
        // same instances after recreation.
        outState.putString(homeTag, homeFragment.getTag());
        outState.putString(categoryTag, categoryFragment.getTag());
        outState.putString(mineTag, mineFragment.getTag());
        outState.putString(dictTag, dictFragment.getTag());
    }

}
