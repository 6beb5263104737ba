/*
 * Shows the kanji in one kanji book as a paged list with pull-to-refresh and load-more at the
 * bottom, fetching twenty entries per server request. The book arrives as a serializable intent
 * extra. onCreate reads it, builds the toolbar and list, then issues the first refresh. loadData
 * and its callbacks share the page field and the adapter contents: a refresh resets the page to 0
 * and clears the rows once new data arrives, a load-more advances the page, and a failure moves it
 * back. Tapping a row opens study for the same book at the tapped position.
 */
package com.selverel.cookbook.module.kanji.kanjibook.official.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.DensityUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.kanji.entity.KanjiBook;
import com.selverel.cookbook.module.kanji.entity.KanjiSearch;
import com.selverel.cookbook.module.kanji.kanjibook.personal.collect.KanjiCollectListAdapter;
import com.selverel.cookbook.module.kanji.study.KanjiBookStudyActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KanjiBookCollectActivity extends ThemedActivity {

    private TextView numText;
    private PageTipsView tipsView;
    private MyRecyclerView recyclerView;

    private KanjiCollectListAdapter adapter;

    private KanjiBook book;// 汉字本
    /**
     * Zero-based, since a refresh always requests page 0.
     */
    private int page;//加载的页码

    /**
     * 打开收藏的汉字页面
     *
     * @param activity 打开页面的activity
     * @param book     收藏页面的内容
     */
    public static void start(Activity activity, KanjiBook book) {
        Intent intent = new Intent(activity, KanjiBookCollectActivity.class);
        // This key string is the one loadBookFromIntent reads. Changing one without the other
        // makes the activity finish as soon as it opens.
        intent.putExtra("intent_data_dict_wordbook", book);
        activity.startActivity(intent);
    }

    /**
     * Requests one page of the book's kanji. isRefresh true restarts from page 0, and false asks
     * for the page after the current one. previousPage is kept so a failed refresh can restore the
     * page the listed rows had reached.
     */
    private void loadData(final boolean isRefresh) {
        final int previousPage = page;
        page = isRefresh ? 0 : page + 1;
        // The full-page loading state is only used while nothing is listed, so existing rows stay
        // visible during a refresh or load-more.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }

        MyUser user = AccountHelper.getUser((Context) this);
        Map<String, String> params = new HashMap<>();
        params.put("kanjiBookId", book.getObjectId());
        params.put("page", String.valueOf(page));
        // Page size. onSuccess compares the result count with the same 20 to detect the last page,
        // so the two values must change together.
        params.put("size", "20");

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.kanjiBookList + "/" + user.getObjectId()
                , header, params, new ListCallback<KanjiSearch>() {
            @Override
            public void onFailed(ApiResult apiResult) {
                // The response can arrive after the activity has started closing. Returning here
                // keeps the callback from touching its views.
                if (isFinishing()) {
                    return;
                }

                // A failure with rows already listed keeps those rows and only shows the toast.
                if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }

                ToastUtil.showToast(KanjiBookCollectActivity.this, apiResult.getMessage());
                recyclerView.setRefreshing(false);
                // Undoes the increment from loadData so the next load-more asks for the page that
                // failed. A failed refresh with rows shown keeps the page those rows reached;
                // with none page is -1, so the next load-more asks for 0 again.
                if (isRefresh && adapter.getCount() > 0) {
                    page = previousPage;
                } else {
                    page--;
                }
                adapter.pauseMore();
            }

            @Override
            public void onSuccess(List<KanjiSearch> data) {
                if (isFinishing()) {
                    return;
                }

                if (isRefresh) {
                    // Clearing on success rather than before the request keeps the old rows
                    // visible until the new first page arrives. A failed refresh leaves them
                    // untouched.
                    adapter.clear();
                }

                for (KanjiSearch kanjiSearch : data) {
                    kanjiSearch.setKanjibookId(book.getObjectId());
                }
                adapter.addAll(data);
                adapter.notifyDataSetChanged();

                // A short page marks the end. For example, 20 rows keep load-more enabled and 13
                // rows stop it. If the last page holds exactly 20, one more request returns 0 rows
                // and that stops it.
                if (data.size() < 20) {
                    adapter.stopMore();
                }

                // The empty state is only used for a refresh with no rows. An empty load-more page
                // leaves the earlier rows shown.
                if (isRefresh && data.isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    tipsView.showContent();
                }
            }
        });
    }

    /**
     * 从intent中获取当前页面的汉字本
     */
    private boolean loadBookFromIntent() {
        // A missing extra is null, and null fails the instanceof check, so both a missing and a
        // wrongly typed extra return false.
        Serializable data = getIntent().getSerializableExtra("intent_data_dict_wordbook");
        if (!(data instanceof KanjiBook)) {
            return false;
        }
        book = (KanjiBook) data;
        return true;
    }


    private void initViews() {
        numText = findViewById(R.id.dict_collect_txt_num);
        // updateNumText reads book, so initViews must run after loadBookFromIntent has succeeded.
        updateNumText();

        tipsView = findViewById(R.id.dict_collect_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry starts over from page 0 and does not continue from the page that failed.
                loadData(true);
            }
        });
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也～", "");

        recyclerView = findViewById(R.id.dict_collect_recycler);
        int color1 = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int color2 = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(color1, color1, color2, color1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.divider))
                .size(DensityUtils.dp2px(this, 1.0F)).build();
        recyclerView.addItemDecoration(decoration);

        adapter = new KanjiCollectListAdapter(this);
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
            public void onErrorClick() {

            }

            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Adapter positions are zero-based while current is one-based, so tapping the
                // first row sets current to 1. This changes the book object this activity holds,
                // and that object is then handed to the study screen.
                book.setCurrent(position + 1);
                KanjiBookStudyActivity.start(KanjiBookCollectActivity.this, book, false);
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.dict_collect_layout_toolbar);
        toolbar.setTitle(book.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setupViews() {
        initToolbar();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing before setContentView means no views are built and no request is sent when the
        // extra is unusable.
        if (!loadBookFromIntent()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_dict_collect);
        // setupViews must come before loadData, which reads adapter, tipsView and recyclerView.
        setupViews();
        loadData(true);
    }

    private void updateNumText() {
        numText.setText("汉字总数：" + book.getNum());
    }

}
