/*
 * Shows the official word book categories as swipeable tabs. onCreate inflates the layout, wires
 * the toolbar, status view, pager and tab indicator, then requests the categories for the
 * signed-in user. On success each category becomes one list fragment and one tab title. The
 * indicator's adapter reads the shared categoryTitles field, so that list must be filled before
 * the navigator is told to refresh. The status view moves between loading, error and content, and
 * its retry button runs the request again.
 */
package com.selverel.cookbook.module.dict.wordbook.official;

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
import com.selverel.cookbook.module.dict.entity.DictWordBookCategory;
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

/**
 * 单词书大类目录
 */
public class DictWordBookListActivity extends ThemedActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private PageTipsView tipsView;

    /**
     * Tab labels read by the indicator's navigator adapter; only populateCategories adds to it,
     * and it is empty until the first successful load.
     */
    private List<String> categoryTitles = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DictWordBookListActivity.class));
    }


    /**
     * 根据分类数据生成分页
     *
     * @param list
     */
    private void populateCategories(List<DictWordBookCategory> list) {
        // Fragments and titles are collected in the same loop, so index i in each list refers to
        // the same category.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // In server order; for example three categories give three pages and three tabs at
        // positions 0, 1 and 2.
        for (int i = 0; i < list.size(); i++) {
            DictWordBookCategory cate = list.get(i);
            fragments.add(DictWordBookListFragment.newInstance(cate));
            titles.add(cate.getName());
            categoryTitles.add(cate.getName());
        }

        DictWordBookPagerAdapter adapter = new DictWordBookPagerAdapter(
                getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive; with six categories, all
        // six stay loaded while the first is shown.
        viewPager.setOffscreenPageLimit(5);

        magicIndicator.setVisibility(View.VISIBLE);
        // Makes the navigator ask getCount again and rebuild its title views from the now-filled
        // categoryTitles.
        magicIndicator.getNavigator().notifyDataSetChanged();
    }

    /**
     * 加载单词书第一层分类数据
     */
    private void loadWordBooks() {
        // The request needs the session token and object id, so with no signed-in user it goes
        // straight to the error state; retry repeats this check.
        final MyUser user = AccountHelper.getUser(this);
        //网络请求携带用户信息
        if (user == null) {
            tipsView.showError();
            return;
        }
        tipsView.showLoading();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        // The user's object id is appended to the URL path and the body is null, so the category
        // list depends only on the user and the token.
        ApiClient.postJson(ApiUrls.nwordDictCategory + "/" + user.getObjectId(), headers, null, new ListCallback<DictWordBookCategory>() {

            @Override
            public void onFailed(ApiResult result) {
                // The reply can arrive after the screen was closed; returning early avoids
                // updating views of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                tipsView.showError();
            }

            @Override
            public void onSuccess(List<DictWordBookCategory> list) {
                if (isFinishing()) {
                    return;
                }
                // Pages and tabs are built before the content is revealed, so the user never sees
                // an empty pager.
                populateCategories(list);
                tipsView.showContent();
            }
        });
    }

    private void initViews() {
        // The pager must be found first, because initIndicator binds the indicator to it.
        initViewPager();
        initIndicator();
    }

    /**
     * 配置指示器
     */
    private void initIndicator() {
        // Both colors are captured by the navigator adapter and reused for every tab view it
        // creates.
        final int selectedColor = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        final int normalColor = getResources().getColor(R.color.secondary_text);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 before the load finishes, so no tabs are drawn until
                // populateCategories has run.
                return categoryTitles == null ? 0 : categoryTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(normalColor);
                colorTransitionPagerTitleView.setSelectedColor(selectedColor);
                // Tab index equals pager position, since titles and fragments were added in the
                // same order.
                colorTransitionPagerTitleView.setText(categoryTitles.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // Sizes are given in dp and converted to pixels: a 3 dp line with a 6 dp corner
                // radius.
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(DictWordBookListActivity.this, 3.0));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(DictWordBookListActivity.this, 30.0));
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(DictWordBookListActivity.this, 6.0));
                // The line's leading edge accelerates and its trailing edge decelerates, so the
                // line stretches and shrinks while moving between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(selectedColor);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scrolling and page selection to the indicator so the highlighted tab follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    private void initTipsView() {
        tipsView = (PageTipsView) findViewById(R.id.dict_wordbook_view_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadWordBooks();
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
        // Replaces whatever title the layout sets on the toolbar.
        toolbar.setTitle("单词词库");
    }

    private void initUi() {
        initToolbar();

        // The status view must exist before loadWordBooks runs, since that method reads it right
        // away.
        initTipsView();
        initViews();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.dict_wordbook_view_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_wordbook_list);
        initUi();
        loadWordBooks();
    }
}
