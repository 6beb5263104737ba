/*
 * Shows the words of one word book passed in the launching intent, loaded from the server 20 at a
 * time with pull-to-refresh and load-more, and opens the study screen when a row is tapped.
 * onCreate reads the book, closes the screen if it is missing, builds the toolbar and list, then
 * starts the first refresh. Swipe refresh, the retry button and the load-more footer all funnel
 * into loadData, which shares the page counter and decides whether rows are replaced or appended.
 * The tips view covers the list only while no rows are shown.
 */
package com.selverel.cookbook.module.dict.wordbook.official.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.selverel.cookbook.module.dict.entity.DictWordBook;
import com.selverel.cookbook.module.dict.study.DictWordBookStudyActivity;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.DictPersonalCollectListAdapter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.DensityUtils;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词本内单词列表
 */
public class DictWordCollectActivity extends ThemedActivity {

    /**
     * Key written by start and read back by readBookExtra, so both must use this same constant.
     */
    private static final String EXTRA_DATA_WORD_BOOK = "intent_data_dict_wordbook";
    private MyRecyclerView recyclerView;
    private DictWordBook wordBook;
    private DictPersonalCollectListAdapter adapter;
    /**
     * Zero-based page index. A refresh resets it to 0, load-more adds 1, and a failed request
     * undoes its change.
     */
    private int page;
    private TextView countText;
    private PageTipsView tipsView;

    /**
     * readBookExtra reads the book back with getSerializableExtra and an instanceof check, so it
     * has to arrive as a serializable DictWordBook or the opened screen closes at once.
     */
    public static void start(Activity activity, DictWordBook wordBook) {
        Intent intent = new Intent(activity, DictWordCollectActivity.class);
        intent.putExtra(EXTRA_DATA_WORD_BOOK, wordBook);
        activity.startActivity(intent);
    }

    /**
     * A refresh asks for page 0 and replaces all rows on success, while a load-more asks for the
     * next page and appends. previousPage is kept so a failed refresh can put the counter back.
     */
    private void loadData(final boolean refresh) {
        final int previousPage = page;
        // With pages 0 and 1 already loaded, page is 1: a load-more sets it to 2, a refresh to 0.
        page = refresh ? 0 : page + 1;
        // The full-page loading tip is shown only while adapter.getAllData() is null or empty.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }
        // The session token goes into a Bearer header and the user's object id into the URL path,
        // while the book id, page and size travel in the JSON body.
        final MyUser user = AccountHelper.getUser(this);
        Map<String, String> params = new HashMap<>();
        params.put("wordbookId", wordBook.getObjectId());
        params.put("page", String.valueOf(page));
        // The page size here must match the 20 checked in onSuccess, or the end of the list is
        // detected wrongly.
        params.put("size", "20");
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.nwordDictList + "/" + user.getObjectId(), headers, params, new ListCallback<DWordSearch>() {

            @Override
            public void onFailed(ApiResult error) {
                // The response can arrive after the screen has started closing, so no views are
                // touched then.
                if (isFinishing()) {
                    return;
                }
                // With rows already on screen only the toast reports the failure and the rows stay
                // visible.
                if (adapter.getAllData() == null
                        || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }
                ToastUtil.showToast(DictWordCollectActivity.this, error.getMessage());
                // Stops the swipe spinner, which is still running when the request came from a
                // pull-to-refresh.
                recyclerView.setRefreshing(false);
                // Undoes the increment from loadData so the same page is requested again. After
                // pages 0 and 1, a failed load-more of page 2 sets page back to 1, and the next
                // try asks for 2 again. A failed refresh with rows still shown restores the page
                // those rows reached; with no rows it leaves -1, so the next load-more asks for
                // page 0.
                if (refresh && adapter.getAllData() != null && !adapter.getAllData().isEmpty()) {
                    page = previousPage;
                } else {
                    page--;
                }
                // pauseMore halts further load-more requests; the error listener set in
                // initRecycler calls resumeMore when the error footer appears.
                adapter.pauseMore();
            }

            @Override
            public void onSuccess(List<DWordSearch> result) {
                if (isFinishing()) {
                    return;
                }
                // Only a refresh runs adapter.clear(), and it runs before the new rows go in with
                // adapter.addAll(result).
                if (refresh) {
                    adapter.clear();
                }
                for (DWordSearch search : result) {
                    // Each row is stamped with this book's id before it reaches the adapter, so
                    // every row carries the id of the book it was loaded for.
                    search.setWordbookId(wordBook.getObjectId());
                }
                adapter.addAll(result);
                adapter.notifyDataSetChanged();
                // A short page marks the end. For 45 words, pages 0 and 1 bring 20 each and page 2
                // brings 5, so stopMore shows the no-more footer; for exactly 40 words the stop
                // comes on an empty page 2.
                if (result.size() < 20) {
                    adapter.stopMore();
                }
                // The empty tip appears only when a refresh returns nothing; an empty load-more
                // page just hides the tips and keeps the rows already shown.
                if (refresh && result.isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    tipsView.hide();
                }
            }
        });
    }

    /**
     * Returns false when the extra is absent or of another type, and onCreate then finishes before
     * inflating any layout.
     */
    private boolean readBookExtra() {
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_DATA_WORD_BOOK);
        if (serializable instanceof DictWordBook) {
            wordBook = (DictWordBook) serializable;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run after setContentView and after wordBook is set, since showWordCount and the item
     * click both read the book.
     */
    private void initRecycler() {
        countText = findViewById(R.id.dict_collect_txt_num);
        showWordCount();
        tipsView = findViewById(R.id.dict_collect_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadData(true);
            }
        });
        // Content of the empty state shown by tipsView.showEmpty after a refresh that returns no
        // rows.
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也～", "");

        recyclerView = findViewById(R.id.dict_collect_recycler);

        // The refresh spinner cycles through four colors: three from the theme's colorPrimary
        // attribute and one from colorPrimaryDark.
        int colorAccent = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int colorPrimary = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(colorAccent,
                colorAccent,
                colorPrimary,
                colorAccent);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FlexibleDividerDecoration decoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.divider))
                .size(DensityUtils.dp2px(this, 1f))
                .build();
        recyclerView.addItemDecoration(decoration);

        adapter = new DictPersonalCollectListAdapter(this);
        // Registers the adapter through MyRecyclerView's progress variant instead of a plain
        // setAdapter.
        recyclerView.setAdapterWithProgress(adapter);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        // Reaching this footer at the bottom of the list calls loadData(false) for the next page.
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        adapter.setNoMore(R.layout.layout_no_more);
        // When the error footer appears after a failed load-more, resumeMore is called straight
        // away to lift the pause set in onFailed.
        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Positions are zero-based while the book's current index is set one higher, so
                // tapping the first row sets current to 1 before the study screen opens.
                wordBook.setCurrent(position + 1);
                DictWordBookStudyActivity.start(DictWordCollectActivity.this, wordBook, false);
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.dict_collect_layout_toolbar);
        toolbar.setTitle(wordBook.getName());
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    /**
     * The toolbar goes first, then the list; both need the layout and the book already in place.
     */
    private void initViews() {
        initToolbar();
        initRecycler();
    }

    /**
     * The total comes from the book itself, not from the number of rows loaded so far, so it stays
     * the same while pages are still arriving.
     */
    private void showWordCount() {
        countText.setText("单词总数：" + wordBook.getWordNum());
    }

    /**
     * loadData(true) runs last because it uses adapter, tipsView and recyclerView, which only
     * exist after initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!readBookExtra()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_dict_collect);
        initViews();
        loadData(true);
    }
}
