/*
 * Lists the grammar points of one grammar book in pages of ten, with pull-to-refresh and
 * load-more, and opens the study screen at a tapped point. The book comes from the launching
 * intent, and the screen finishes at once if it is missing. loadData keeps the current page number
 * in the page field: a refresh resets it to 0, each load-more advances it by one, and a failed
 * request steps it back so the same page is asked for again. The tips view covers the list only
 * while it has no rows.
 */
package com.selverel.cookbook.module.grammar.book.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.BaseEntity;
import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.grammar.entity.GrammarBook;
import com.selverel.cookbook.module.grammar.entity.GrammarOut;
import com.selverel.cookbook.module.grammar.study.GrammarBookStudyActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 语法书的语法列表
 */
public class GrammarListActivity extends ThemedActivity {

    private static final String INTENT_DATA_BOOK = "intent_data_grammar_book";

    private MyRecyclerView recyclerView;
    private GrammarListAdapter adapter;
    private GrammarBook book;
    /**
     * Zero-based index of the last page requested. It starts at 0 and every refresh resets it to
     * 0.
     */
    private int page;
    private PageTipsView tipsView;

    public static void start(Activity activity, GrammarBook book) {
        Intent intent = new Intent(activity, GrammarListActivity.class);
        intent.putExtra(INTENT_DATA_BOOK, book);
        activity.startActivity(intent);
    }

    private void loadData(final boolean refresh) {
        // Kept so that a failed refresh over existing rows can restore the page those rows had
        // reached.
        final int previousPage = page;
        page = refresh ? 0 : page + 1;
        // The full-screen loading state is shown only when nothing is listed yet; otherwise the
        // refresh or load-more indicator already shows progress.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }

        Map<String, String> params = new HashMap<>();
        params.put("grammarBookId", book.getObjectId());
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        BaseEntity user = AccountHelper.getUser(this);
        if (user != null) {
            // The user id is sent only when someone is logged in; requests made without a login
            // omit it.
            params.put("userId", user.getObjectId());
        }
        ApiClient.postJson(ApiUrls.grammarBookList, null, params, new ListCallback<GrammarOut>() {
            @Override
            public void onFailed(ApiResult result) {
                if (isFinishing()) {
                    return;
                }

                if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }
                ToastUtil.showToast(GrammarListActivity.this, result.getMessage());

                recyclerView.setRefreshing(false);
                // A failed refresh with rows shown keeps the page those rows reached; with none,
                // page becomes -1, so the next load-more asks for page 0.
                if (refresh && adapter.getCount() > 0) {
                    page = previousPage;
                } else {
                    // Load-more example: after pages 0 and 1 load, page is 1 and the next
                    // load-more asks for page 2. If that request fails, page drops back to 1, so
                    // the retry asks for page 2 again.
                    page--;
                }
                // Switches the load-more footer to its error state.
                adapter.pauseMore();
            }

            @Override
            public void onSuccess(List<GrammarOut> data) {
                if (isFinishing()) {
                    return;
                }

                if (refresh) {
                    // A refresh replaces the list, while a load-more appends to it.
                    adapter.clear();
                }
                adapter.addAll(data);
                adapter.notifyDataSetChanged();

                // A page with fewer rows than the 10 requested is taken as the last one, so a page
                // of 7 rows ends loading.
                if (data.size() < 10) {
                    adapter.stopMore();
                }

                // Only an empty first page shows the empty tips; an empty load-more page just
                // stops loading.
                if (refresh && data.isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    tipsView.hide();
                }
            }
        });
    }

    private void initViews() {
        tipsView = (PageTipsView) findViewById(R.id.article_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData(true);
            }
        });
        // Tips shown when showEmpty is called after an empty first page.
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也～", "");

        recyclerView = (MyRecyclerView) findViewById(R.id.article_recycler);
        int primaryRes = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int primaryDarkRes = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(primaryRes, primaryRes, primaryDarkRes, primaryRes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GrammarListAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        adapter.setNoMore(R.layout.layout_no_more);
        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Resumes load-more as soon as the error footer appears, so scrolling to the end
                // tries the failed page again.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {

            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startStudy(position);
            }
        });
    }

    private boolean readIntent() {
        Serializable data = getIntent().getSerializableExtra(INTENT_DATA_BOOK);
        // A missing extra also fails this check, and onCreate then finishes.
        if (data instanceof GrammarBook) {
            this.book = (GrammarBook) data;
            return true;
        } else {
            return false;
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.article_layout_toolbar);
        toolbar.setTitle(book.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initAll() {
        initToolbar();
        initViews();
    }

    /**
     * Opening a row needs a login. Without one, only the login screen opens.
     */
    public void startStudy(int position) {
        if (!AccountHelper.isLoggedIn(this)) {
            AccountHelper.startLogin(this);
        } else {
            // For a book marked as history, the grammar count is also set to the number of rows
            // loaded so far.
            if (this.book.isHistory()) {
                this.book.setCurrent(position);
                this.book.setGrammarNum(this.adapter.getCount());
            } else {
                this.book.setCurrent(position);
            }
            // The book object received through the intent is updated with the tapped position and
            // passed on to the study screen.
            GrammarBookStudyActivity.start(this, this.book, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);

        // readIntent must succeed before initAll, since the toolbar title and every request use
        // book.
        if (!readIntent()) {
            finish();
            return;
        }

        initAll();
        loadData(true);
    }
}
