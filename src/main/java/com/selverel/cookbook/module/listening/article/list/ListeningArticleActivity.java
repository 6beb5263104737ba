/*
 * Shows a paged, pull-to-refresh list of listening articles and opens the detail screen for a
 * tapped row. onCreate builds the toolbar and list, then checks the free-use limit, and the first
 * refresh starts only if that check passes. loadArticles is the single path for first load, pull
 * refresh, retry and load-more. It moves the page counter, posts the request, and on the reply
 * either fills the adapter or rolls the counter back. The adapter, list view and tips view are
 * created once in initRecycler and shared by all callbacks.
 */
package com.selverel.cookbook.module.listening.article.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.listening.article.detail.ListeningArticleDetailActivity;
import com.selverel.cookbook.module.listening.article.entity.ListeningArticleSearch;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import app.BaseEntity;
import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListeningArticleActivity extends ThemedActivity {

    private ListeningArticleListAdapter articleAdapter;
    private MyRecyclerView recyclerView;
    private PageTipsView tipsView;
    /**
     * Zero-based index of the last page requested: load-more asks for page + 1, a refresh resets
     * it to 0, and a failed request moves it back.
     */
    private int page;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ListeningArticleActivity.class));
    }

    private void loadArticles(final boolean refresh) {
        final int previousPage = page;
        page = refresh ? 0 : (page + 1);
        // The full-page loading tip appears only when no rows are shown; when rows are present,
        // the list's own refresh or load-more indicator is left to show progress.
        if (articleAdapter.getAllData() == null || articleAdapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        // Signed-out users get no userId parameter, so their request carries page and size only.
        BaseEntity user = AccountHelper.getUser(this);
        if (user != null) {
            params.put("userId", user.getObjectId());
        }
        ApiClient.postJson(
                ApiUrls.listeningArticleFind,
                null,
                params,
                new ListCallback<ListeningArticleSearch>() {
                    @Override
                    public void onFailed(ApiResult result) {
                        // The reply may arrive after the screen has started closing; returning
                        // early keeps it from touching the views of a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        if (articleAdapter.getAllData() == null || articleAdapter.getAllData().isEmpty()) {
                            tipsView.showError();
                        }
                        ToastUtil.showToast(ListeningArticleActivity.this, result.getMessage());
                        recyclerView.setRefreshing(false);
                        // Rolls the counter back so a retry asks for the same page again. For
                        // example, if page 2 fails, page goes back to 1 and the next load-more
                        // asks for 2. If a refresh fails with rows shown, page returns to its
                        // value before the refresh, so the next load-more follows those rows;
                        // with none it becomes -1 and the next load-more asks for page 0.
                        if (refresh && articleAdapter.getCount() > 0) {
                            page = previousPage;
                        } else {
                            page--;
                        }
                        // Switches the list footer to the error layout registered in initRecycler.
                        articleAdapter.pauseMore();
                    }

                    @Override
                    public void onSuccess(List<ListeningArticleSearch> list) {
                        if (isFinishing()) {
                            return;
                        }
                        if (refresh) {
                            articleAdapter.clear();
                        }
                        articleAdapter.addAll(list);
                        articleAdapter.notifyDataSetChanged();
                        // Ten is the page size sent above, so a shorter page is taken as the last
                        // one. If the last page holds exactly ten rows, one more request returns
                        // an empty list and stops loading then.
                        if (list.size() < 10) {
                            articleAdapter.stopMore();
                        }
                        // The empty tip is shown only when a refresh finds nothing; an empty
                        // load-more page keeps the existing rows visible.
                        if (refresh && list.isEmpty()) {
                            tipsView.showEmpty();
                        } else {
                            tipsView.showContent();
                        }
                    }
                }
        );
    }

    /**
     * VIP users always pass without touching the counter. For others, a stored use count below 5
     * is raised by one and entry is allowed. Counts 0 to 4 pass and become 1 to 5, so the sixth
     * open and every later one is refused. The count rises on each allowed open, whether or not
     * any data then loads.
     */
    private boolean canUseFreely() {
        if (AccountHelper.isVip(this)) {
            // vip用户可以无限使用
            return true;
        }
        // 非vip用户可以试用5次
        int times = PrefUtils.getInt2(this, "key_listening_article_list_times", 0);
        if (times < 5) {
            PrefUtils.putInt2(this, "key_listening_article_list_times", times + 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run before loadArticles, which relies on articleAdapter, tipsView and recyclerView
     * being set here; a retry from the full-page error tip starts again from page 0.
     */
    private void initRecycler() {
        tipsView = (PageTipsView) findViewById(R.id.article_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadArticles(true);
            }
        });
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也～", "");
        recyclerView = (MyRecyclerView) findViewById(R.id.article_recycler);
        // pull to refresh
        int pull = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int pullPress = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(pull, pull, pullPress, pull);
        // layout
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        articleAdapter = new ListeningArticleListAdapter(this);
        recyclerView.setAdapterWithProgress(articleAdapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadArticles(true);
            }
        });
        articleAdapter.setMore(
                R.layout.layout_load_more,
                new RecyclerArrayAdapter.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadArticles(false);
                    }
                }
        );
        articleAdapter.setNoMore(R.layout.layout_no_more);
        // resumeMore is called as soon as the error footer appears, so load-more is armed again. A
        // later load-more then retries the failed page, since onFailed has already moved the
        // counter back. Clicks on the error footer do nothing.
        articleAdapter.setError(
                R.layout.layout_load_error,
                new RecyclerArrayAdapter.OnErrorListener() {
                    @Override
                    public void onErrorShow() {
                        articleAdapter.resumeMore();
                    }

                    @Override
                    public void onErrorClick() {

                    }
                }
        );
        articleAdapter.setOnItemClickListener(
                new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        openDetail(position);
                    }
                }
        );
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.article_layout_toolbar);
        toolbar.setTitle("日语听力");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initRecycler();
    }

    public void openDetail(int position) {
        // Passes the object id of the tapped row; the position comes from the adapter's click
        // listener, so it indexes the adapter's current data.
        ListeningArticleDetailActivity.start(this, articleAdapter.getItem(position).getObjectId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        initViews();
        // The views are built before the check, so the screen has its layout even when it closes
        // at once for a refused user; only an allowed user triggers the first load.
        if (!canUseFreely()) {
            ToastUtil.showToast(this, "文章阅读功能试用已结束，请开通VIP会员后再使用～");
            finish();
        } else {
            loadArticles(true);
        }
    }

}
