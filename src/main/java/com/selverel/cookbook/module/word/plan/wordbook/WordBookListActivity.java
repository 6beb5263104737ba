/*
 * Screen where the user picks a word book, with one page per category under a tabbed indicator.
 * onCreate reads the first-start flag, builds the toolbar, tips view, pager and indicator, and
 * then loads the categories from the server. The result is marked using the user's existing recite
 * plans, turned into one fragment per category and shown. Both the toolbar's navigation button and
 * the hardware back key go through handleBack. On a first start it pushes a default plan and, once
 * that is saved, returns to MainActivity; otherwise the screen just finishes.
 */
package com.selverel.cookbook.module.word.plan.wordbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;

import com.selverel.cookbook.MainActivity;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.WordBook;
import com.selverel.cookbook.module.word.plan.create.PlanDefaults;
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
 * 单词本列表页面
 */
public class WordBookListActivity extends ThemedActivity {

    /**
     * Read once from the launch intent; it decides whether leaving the screen creates a default
     * plan.
     */
    private boolean isFirstStart;

    private PageTipsView tipsView;
    private ViewPager viewPager;
    private MagicIndicator indicator;
    private AlertDialog dialog;
    /**
     * Holds the default plan built in createPlan. The success callback receives its own plan
     * object, and that object is the one saved.
     */
    private RecitePlan recitePlan;

    /**
     * Titles read by the indicator's navigator adapter. The list stays empty until showCategories
     * fills it, so the indicator shows no tabs before the first load.
     */
    private List<String> wordBookTitles = new ArrayList<>();

    private void initViewPager() {
        viewPager = findViewById(R.id.wordbook_view_pager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wordbook_list);
        // The order matters: the views must exist before loadCategories runs, because it switches
        // the tips view at once and later fills the pager and the indicator.
        readIntent();
        initViews();
        loadCategories();
    }

    //------------------------ public ----------------------
    public static void start(Activity activity, boolean isFirstStart) {
        Intent intent = new Intent(activity, WordBookListActivity.class);
        // readIntent falls back to false when a caller leaves this extra out.
        intent.putExtra("intent_key_is_first_start", isFirstStart);
        activity.startActivity(intent);
    }

    //-------------------- private -----------------------------

    private void initViews() {
        initToolbar();
        initTipsView();
        initPagerViews();
    }

    private void onPlanCreated(RecitePlan plan) {
        // A null plan from a successful push is treated as a failure, and the user stays on this
        // screen.
        if (plan == null) {
            ToastUtil.showToast(getApplicationContext(), "添加计划失败，请重试~");
            return;
        }
        PlanDefaults.savePlan(plan);
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP closes the activities above it, this
        // one included, instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    private void showCategories(List<WordBookCategory> list) {
        List<Fragment> fragments = new ArrayList<>();
        // titles goes to the pager adapter, while wordBookTitles feeds the indicator. Both are
        // filled in the same order, so tab i and page i both match category i.
        List<String> titles = new ArrayList<>();
        for (WordBookCategory category : list) {
            fragments.add(WordBookFragment.newInstance(category));
            titles.add(category.getName());
            //导航条标题
            wordBookTitles.add(category.getName());
        }
        WordBookPagerAdapter adapter = new WordBookPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive, so switching among nearby
        // categories does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(5);

        //显示导航条并刷新标题
        indicator.setVisibility(View.VISIBLE);
        // The navigator read an empty title list when it was set up, so it must be told to rebuild
        // its tabs now that the titles are in.
        indicator.getNavigator().notifyDataSetChanged();
    }

    private void createPlan() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("正在创建计划，请稍候~");
        // The dialog is not cancelable, so it stays up until the push reports back.
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();

        recitePlan = PlanDefaults.createDefaultPlan();
        // Both callbacks close the dialog first. On failure the server message is shown if there
        // is one, and the user stays here and can press back again to retry.
        RecitePlanSync.pushPlan(getApplicationContext(), recitePlan, new ResultCallback<RecitePlan>() {

            @Override
            public void onSuccess(RecitePlan recitePlan) {
                dialog.dismiss();
                onPlanCreated(recitePlan);
            }

            @Override
            public void onFailed(ApiResult result) {
                dialog.dismiss();
                if (result != null) {
                    ToastUtil.showToast(WordBookListActivity.this, result.getMessage());
                }
            }
        });
    }

    private void handleBack() {
        if (isFirstStart) {
            createPlan();
        } else {
            finish();
        }
    }

    /**
     * 加载单词本列表
     */

    private void loadCategories() {
        // Without a signed-in user no request is sent and the error state is shown. Retry comes
        // back here and checks again.
        if (AccountHelper.getUser(this) == null) {
            tipsView.showError();
            return;
        }

        tipsView.showLoading();
        String url = ApiUrls.wordbookList;
        ApiClient.postJson(url, null, null, new ListCallback<WordBookCategory>() {
            @Override
            public void onSuccess(List<WordBookCategory> categories) {
                // The response may arrive after the user has left the screen; in that case the
                // view work is skipped.
                if (isFinishing()) {
                    return;
                }
                //判断是否添加过该单词本，用来显示单词本状态
                for (RecitePlan plan : RecitePlanSync.getInstance().getAllPlans()) {
                    for (WordBookCategory category : categories) {
                        for (WordBook book : category.getList()) {
                            if (book.getObjectId().equals(plan.getWordBookId()) && plan.getLearning()) {
                                // 正在学习
                                book.setState(2);
                            } else if (book.getObjectId().equals(plan.getWordBookId())) {
                                // 已在计划中
                                book.setState(3);
                            }

                        }
                    }
                }
                showCategories(categories);
                tipsView.showContent();
            }

            @Override
            public void onFailed(ApiResult result) {
                if (isFinishing()) {
                    return;
                }
                tipsView.showError();
            }
        });
    }

    //接收传过来的数据
    private void readIntent() {
        isFirstStart = getIntent().getBooleanExtra("intent_key_is_first_start", false);
    }

    private void initPagerViews() {
        initViewPager();
        initMagicIndicator();
    }

    //分类导航条
    private void initMagicIndicator() {
        final int themeColor = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        final int normalColor = getResources().getColor(R.color.secondary_text);

        indicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns zero until the titles are loaded, which leaves the tab bar empty.
                return wordBookTitles == null ? 0 : wordBookTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(normalColor);
                colorTransitionPagerTitleView.setSelectedColor(themeColor);
                colorTransitionPagerTitleView.setText(wordBookTitles.get(index));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab turns the pager to that page. ViewPagerHelper, bound
                        // below, handles the other direction and moves the indicator as pages
                        // scroll.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // Sizes are given in dp and converted to pixels: a 3dp line with a 6dp corner
                // radius, drawn in the theme's primary color.
                linePagerIndicator.setLineHeight(UIUtil.dip2px(WordBookListActivity.this, 3.0d));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(WordBookListActivity.this, 30.0));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(WordBookListActivity.this, 6.0));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setColors(themeColor);
                return linePagerIndicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Needs viewPager to be found already, which is why initPagerViews calls initViewPager
        // first.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initTipsView() {
        tipsView = findViewById(R.id.wordbook_view_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry repeats the whole load, including the signed-in check.
                loadCategories();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.wordbook_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        toolbar.setTitle("选择单词本");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            // Returning true consumes the back key, so the activity is not finished by default.
            // handleBack decides whether to close the screen or create a plan first.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
