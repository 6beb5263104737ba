/*
 * Screen that lists articles page by page, with pull-to-refresh and load-more at the bottom.
 * onCreate builds the toolbar and list, then checks the trial limit before the first load. Every
 * load goes through loadArticles: a refresh or retry asks for page 0 and replaces the rows, while
 * load-more asks for the next page and appends. The page counter is shared by all these paths and
 * is rolled back on failure, so the same page is asked for again. An empty, error or loading panel
 * covers the list only while it holds no rows.
 */
package com.selverel.cookbook.module.article.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.BaseEntity;
import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.article.detail.ArticleDetailActivity;
import com.selverel.cookbook.module.article.entity.ArticleSearch;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleActivity extends ThemedActivity {

    /**
     * Index of the last page asked for, zero-based. Load-more adds one before the request, a
     * refresh sets it to 0.
     */
    private int page;

    private MyRecyclerView recyclerView;
    private ArticleListAdapter adapter;
    private PageTipsView tipsView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ArticleActivity.class);
        activity.startActivity(intent);
    }

    private void loadArticles(final boolean reset) {
        // Saved so a failed refresh can restore the position the shown rows had reached.
        final int previousPage = page;
        page = reset ? 0: page + 1;
        // The full-screen loading panel appears only when nothing is shown yet, so a refresh over
        // existing rows keeps them visible.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Page size 10 is matched by the check in onSuccess that stops load-more after a short
        // page.
        params.put("size", "10");
        BaseEntity user = AccountHelper.getUser((Context) this);
        // Signed-out users still get the list; the user id is sent only when an account exists.
        if (user != null) {
            params.put("userId", user.getObjectId());
        }
        ApiClient.postJson(ApiUrls.articleFind, null, params, new ListCallback<ArticleSearch>() {
            @Override
            public void onFailed(ApiResult reason) {
                // Skipped once the screen is closing, so no views of a finished activity get
                // touched.
                if (isFinishing()) {
                    return;
                }
                if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }
                ToastUtil.showToast(ArticleActivity.this, reason.getMessage());
                recyclerView.setRefreshing(false);
                // Rolls the page back so the next load-more asks for the same page again. Example:
                // loading page 2 fails, page returns to 1, and the retry requests 2. A failed
                // refresh with rows shown keeps the page those rows reached.
                if (reset && adapter.getCount() > 0) {
                    page = previousPage;
                } else {
                    page--;
                }
                // Pauses the load-more footer so a failed page is not requested again in a loop.
                adapter.pauseMore();
            }

            @Override
            public void onSuccess(List<ArticleSearch> list) {
                if (isFinishing()) {
                    return;
                }
                if (reset) {
                    // A refresh clears the old rows first, so page 0 replaces the list instead of
                    // being appended twice.
                    adapter.clear();
                }
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
                // A page shorter than the page size means no more rows. Example: 7 results stop
                // load-more and show the no-more footer; exactly 10 keep it active, and the next
                // page may come back empty.
                if (list.size() < 10) {
                    adapter.stopMore();
                }
                // The empty panel shows only when a refresh returned nothing. An empty load-more
                // page just ends paging.
                if (reset && list.isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    tipsView.hide();
                }
            }
        });
    }

    // Non-VIP users may open the article list a limited number of times
    private boolean canShowArticles() {
        if (AccountHelper.isVip(this)) {
            return true;
        }
        // The count is raised on each check that passes. Example: stored values 0 to 4 allow an
        // open and save 1 to 5. At 5 every later check fails, so five opens are allowed.
        int listTimes = PrefUtils.getInt2(this, "key_article_list_times", 0);
        if (listTimes < 5) {
            PrefUtils.putInt2(this, "key_article_list_times", listTimes + 1);
            return true;
        } else {
            return false;
        }
    }

    private void initList() {
        tipsView = (PageTipsView) findViewById(R.id.article_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry from the error or empty panel restarts from page 0.
                loadArticles(true);
            }
        });
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也～", "");

        recyclerView = (MyRecyclerView) findViewById(R.id.article_recycler);
        int primaryColor = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int primaryDarkColor = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        // Resource ids of the theme's primary and dark primary colors feed the refresh spinner.
        recyclerView.setRefreshingColorResources(primaryColor, primaryColor, primaryDarkColor, primaryColor);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ArticleListAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadArticles(true);
            }
        });
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadArticles(false);
            }
        });
        adapter.setNoMore(R.layout.layout_no_more);
        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // As soon as the error footer shows, load-more is resumed, so reaching the bottom
                // again asks for the page that was rolled back.
                adapter.resumeMore();
            }
            @Override
            public void onErrorClick() {
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openArticle(position);
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.article_layout_toolbar);
        toolbar.setTitle("日语阅读");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initUi() {
        initToolbar();
        initList();
    }

    public void openArticle(int position) {
        // The position indexes the adapter's own rows, and the article is opened by its object id.
        String articleId = adapter.getItem(position).getObjectId();
        ArticleDetailActivity.start(this, articleId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // The UI is built before the trial check so the adapter and panels exist before
        // loadArticles uses them.
        initUi();
        if (!canShowArticles()) {
            ToastUtil.showToast(this, "文章阅读功能试用已结束，请开通VIP会员后再使用～");
            // Refused users get a toast and the screen closes. The return keeps loadArticles from
            // sending a request for a closing screen.
            finish();
            return;
        }
        loadArticles(true);
    }
}
