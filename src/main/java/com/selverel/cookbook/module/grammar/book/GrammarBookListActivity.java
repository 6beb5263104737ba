/*
 * Top-level grammar library screen: it fetches the first-level categories from the server and
 * shows one swipeable page per category, each a GrammarBookCategoryFragment, under a tab strip.
 * onCreate builds the toolbar, tips view, pager and tab strip first, then starts the request. The
 * tips view shows loading, shows an error with a retry button, or is hidden once pages exist. The
 * tab strip draws its tabs from the titles field, which stays empty until a successful response
 * fills it, so no tabs show before data arrives.
 */
package com.selverel.cookbook.module.grammar.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ThemedActivity;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.grammar.entity.GrammarBookCategory;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 语法库浏览（一级分类）
 */
public class GrammarBookListActivity extends ThemedActivity {

    private MagicIndicator indicator;
    private PageTipsView tipsView;
    private ViewPager viewPager;
    /**
     * Tab names read by the tab strip's navigator adapter, filled in showCategories in the same
     * order as the pages.
     */
    private List<String> titles = new ArrayList<>();

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, GrammarBookListActivity.class);
        activity.startActivity(intent);
    }

    private void showCategories(List<GrammarBookCategory> categories) {
        List<Fragment> fragments = new ArrayList<>();
        // Local list handed to the pager adapter. It shadows the field, and both receive the same
        // names in the same order, so tab and page positions match.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            GrammarBookCategory category = categories.get(i);
            fragments.add(GrammarBookCategoryFragment.newInstance(category));
            titles.add(category.getName());
            this.titles.add(category.getName());
        }

        GrammarBookPagerAdapter adapter = new GrammarBookPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive instead of destroying them
        // when they are swiped away.
        viewPager.setOffscreenPageLimit(5);
        indicator.setVisibility(View.VISIBLE);
        // The navigator was created while titles was empty, so it had no tabs. Notifying it makes
        // it read getCount and getTitleView again now that the names are there.
        indicator.getNavigator().notifyDataSetChanged();
    }

    private void loadCategories() {
        tipsView.showLoading();
        // Posts with no body and no parameters; the callback may run after the activity has been
        // closed.
        ApiClient.postJson(ApiUrls.grammarBookCategory, null, null, new ListCallback<GrammarBookCategory>() {
            @Override
            public void onFailed(ApiResult result) {
                // Skips touching views if the activity is already finishing when the response
                // arrives.
                if (isFinishing()) {
                    return;
                }

                // The tips view's retry button calls loadCategories again.
                tipsView.showError();
            }

            @Override
            public void onSuccess(List<GrammarBookCategory> data) {
                if (isFinishing()) {
                    return;
                }

                showCategories(data);
                tipsView.hide();
            }
        });
    }

    private void initIndicatorAndPages() {
        // The pager must be looked up before initIndicator, because ViewPagerHelper.bind attaches
        // the indicator to it.
        initViewPager();
        initIndicator();
    }

    private void initIndicator() {
        // Selected tab text and the underline use the theme's primary color; unselected tabs use
        // the secondary text color.
        final int selectColor = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        final int normalColor = getResources().getColor(R.color.secondary_text);
        // 指示器
        indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline under the selected tab is 3 dp high with 6 dp rounded corners. It
                // accelerates as it leaves a tab and decelerates with factor 2.0 as it arrives.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(UIUtil.dip2px(GrammarBookListActivity.this, 3));
                indicator.setLineWidth(UIUtil.dip2px(GrammarBookListActivity.this, 30));
                indicator.setRoundRadius(UIUtil.dip2px(GrammarBookListActivity.this, 6));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(selectColor);
                return indicator;

            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectColor);
                titleView.setText(titles.get(position));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab scrolls the pager to its page, and the indicator follows
                        // through the bind done in initIndicator.
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initTipsView() {
        tipsView = (PageTipsView) findViewById(R.id.dict_wordbook_view_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadCategories();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.dict_wordbook_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("语法库");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since each init step looks up its view by id.
        setContentView(R.layout.activity_dict_wordbook_list);
        initViews();
        // The first fetch starts only after the tips view, pager and indicator exist, since the
        // callbacks use all three.
        loadCategories();
    }

    private void initViews() {
        initToolbar();
        initTipsView();
        initIndicatorAndPages();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.dict_wordbook_view_pager);
    }

}
