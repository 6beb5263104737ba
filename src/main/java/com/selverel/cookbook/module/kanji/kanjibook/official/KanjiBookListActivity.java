/*
 * Shows kanji book categories as swipeable tabs. onCreate sets up the toolbar, tips view, pager
 * and indicator, then calls loadCategories, which posts to the category endpoint using the
 * signed-in user's token. On success, showCategories builds one KanjiBookCategoryFragment per
 * category and fills the titles list that the indicator reads. On failure, or when no user is
 * signed in, the tips view shows an error whose retry loads again. initViewPager runs before
 * initIndicator because the indicator is bound to the pager there.
 */
package com.selverel.cookbook.module.kanji.kanjibook.official;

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
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.kanji.entity.KanjiBookCategory;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class KanjiBookListActivity extends ThemedActivity {
    private PageTipsView tipsView;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Read by the indicator adapter for the tab count and text. It is only appended to, in
     * showCategories, and is not cleared anywhere here.
     */
    private List<String> titles = new ArrayList<>();

    /**
     * No extras are needed, because the categories are fetched after the activity opens.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, KanjiBookListActivity.class));
    }

    private void showCategories(List<KanjiBookCategory> categories) {
        List<Fragment> fragments = new ArrayList<>();
        // This local list goes to the pager adapter, while this.titles feeds the indicator. Both
        // receive the same names in the same order, so tab i matches page i; for example, three
        // categories give pages 0 to 2 and tabs 0 to 2.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            KanjiBookCategory category = categories.get(i);
            fragments.add(KanjiBookCategoryFragment.newInstance(category));
            titles.add(category.getName());
            this.titles.add(category.getName());
        }

        KanjiBookPagerAdapter adapter = new KanjiBookPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Keeps up to 5 pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(5);

        magicIndicator.setVisibility(View.VISIBLE);
        // The navigator first read an empty titles list in initIndicator. This call makes it query
        // getCount and getTitleView again with the loaded names.
        magicIndicator.getNavigator().notifyDataSetChanged();
    }

    private void loadCategories() {
        MyUser user = AccountHelper.getUser(this);
        // With no signed-in user there is no token to send, so the request is skipped and the
        // error state is shown. Its retry calls this method again.
        if (user == null) {
            tipsView.showError();
            return;
        }
        tipsView.showLoading();

        Map<String, String> headers = new HashMap<>();
        // The session token goes in a Bearer Authorization header. The user's object id is
        // appended as the last path segment, and the request body is null.
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.kanjiBookCategory + "/" + user.getObjectId(), headers, null, new ListCallback<KanjiBookCategory>() {
            @Override
            public void onFailed(ApiResult result) {
                // Callbacks can arrive after the activity has started finishing. Returning early
                // keeps them from touching the views of a closing screen.
                if(isFinishing()) return;
                tipsView.showError();
            }
            @Override
            public void onSuccess(List<KanjiBookCategory> categories) {
                if(isFinishing()) return;
                showCategories(categories);
                tipsView.hide();
            }
        });
    }

    private void initViews() {
        initViewPager();
        initIndicator();
    }

    private void initIndicator() {
        final int colorPrimary = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        final int secondaryText = getResources().getColor(R.color.secondary_text);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Until a load succeeds the list is empty, so the count is 0 and no tabs are
                // drawn.
                if (titles == null) {
                    return 0;
                } else {
                    return titles.size();
                }
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int pos) {
                ColorTransitionPagerTitleView clipPagerTitleView = new ColorTransitionPagerTitleView(context);
                clipPagerTitleView.setNormalColor(secondaryText);
                clipPagerTitleView.setSelectedColor(colorPrimary);
                clipPagerTitleView.setText(titles.get(pos));

                // pos is final so the listener can capture it. Tapping a title moves the pager to
                // the page at the same index.
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(pos);
                    }
                });

                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The line height of 3 dp, width of 30 dp and corner radius of 6 dp are converted
                // to pixels for the screen.
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(KanjiBookListActivity.this, 3));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(KanjiBookListActivity.this, 30));
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(KanjiBookListActivity.this, 6));
                // The accelerating start and decelerating end make the line stretch and then
                // contract as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(colorPrimary);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the line and title
        // colors follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initTips() {
        tipsView = (PageTipsView) findViewById(R.id.dict_wordbook_view_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry repeats the whole load, including the user check.
                loadCategories();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.dict_wordbook_toolbar);
        // The navigation icon closes the activity instead of navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("汉字字库");
    }

    private void setupViews() {
        initToolbar();
        initTips();
        initViews();
    }

    private void initViewPager() {
        this.viewPager = (ViewPager) findViewById(R.id.dict_wordbook_view_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_wordbook_list);
        // Views must exist before loadCategories runs, since its early exit and its callbacks use
        // tipsView, viewPager and magicIndicator.
        setupViews();

        loadCategories();
    }

}
