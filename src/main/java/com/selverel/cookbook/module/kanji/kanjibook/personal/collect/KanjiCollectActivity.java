/*
 * Shows the kanji saved in one collect book as a paged, pull-to-refresh list. From the list the
 * user can delete an entry or open a swipeable study screen at a tapped entry. The book arrives as
 * a Serializable extra written by start(), and onCreate finishes the screen before building any
 * view if the extra is missing. loadPage() fetches pages of 20 and either appends them or replaces
 * the rows, keeping the page field in step with what the adapter holds. Deletion goes through a
 * confirm dialog to deleteWord(). Both requests carry a bearer header built from the signed-in
 * user's session token.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal.collect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.selverel.cookbook.module.kanji.entity.KanjiSearch;
import com.selverel.cookbook.module.kanji.kanjibook.personal.collect.study.CollectStudyHolder;
import com.selverel.cookbook.module.kanji.kanjibook.personal.collect.study.KanjiCollectBookStudyActivity;
import com.selverel.cookbook.module.kanji.kanjibook.personal.collect.study.KanjiCollectStudyState;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.DensityUtils;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class KanjiCollectActivity extends ThemedActivity {
    /**
     * The extra key must stay the same string that loadBookFromIntent() reads, or the screen
     * finishes at once.
     */
    public static void start(Activity activity, KanjiCollectBook book) {
        Intent intent = new Intent(activity, KanjiCollectActivity.class);
        intent.putExtra("intent_data_dwordbook", book);
        activity.startActivity(intent);
    }

    /**
     * Set once in onCreate from the Intent. Every request sends its object id, and its num is
     * lowered locally after each successful delete.
     */
    private KanjiCollectBook book;

    private MyRecyclerView recyclerView;
    private PageTipsView tipsView;
    private TextView countView;
    private KanjiCollectListAdapter adapter;

    /**
     * Zero-based index of the last requested page. loadPage moves it before sending, and onFailed
     * moves it back.
     */
    private int page;

    /**
     * With refresh true it restarts at page 0 and, only on success, clears the old rows; with
     * false it asks for the next page. Example: after pages 0 and 1 have loaded, page is 1, so a
     * load-more sets it to 2 and sends "2".
     */
    private void loadPage(final boolean refresh) {
        // Saved so a failed refresh can restore the page that the rows already on screen had
        // reached.
        final int previousPage = page;
        page = refresh ? 0 : page + 1;

        // The loading tip is shown only while getAllData() is null or empty, so paging never covers rows
        // already on screen.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }

        MyUser user = AccountHelper.getUser(this);
        Map<String, String> params = new HashMap<>();
        params.put("kanjiBookId", book.getObjectId());
        params.put("page", String.valueOf(page));
        // Page size. It must match the 20 in onSuccess that decides whether more pages exist.
        params.put("size", "20");

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        // The user's object id goes in the URL path, while the book id and paging go in the JSON
        // body.
        ApiClient.postJson(ApiUrls.kanjiCollectFind + "/" + user.getObjectId(), headers, params, new ListCallback<KanjiSearch>() {

            @Override
            public void onFailed(ApiResult e) {
                // The reply can arrive after the user has left. Views of a finishing activity are
                // not touched.
                if (isFinishing()) {
                    return;
                }

                if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }

                ToastUtil.showToast(KanjiCollectActivity.this, e.getMessage());
                recyclerView.setRefreshing(false);
                // Undo this call's increment so the next load-more asks for the same page again;
                // a failed refresh with rows shown keeps the page those rows reached.
                if (refresh && adapter.getCount() > 0) {
                    page = previousPage;
                } else {
                    // Example: a load-more moves page from 2 to 3; if it fails, page goes back to
                    // 2.
                    page--;
                }

                // Halts load-more after a failure. The OnErrorListener set in setupViews calls
                // resumeMore from onErrorShow.
                adapter.pauseMore();
            }

            @Override
            public void onSuccess(List<KanjiSearch> data) {
                if (isFinishing()) {
                    return;
                }

                // Rows are cleared only here, on success, so a failed refresh leaves the old list
                // visible.
                if (refresh) {
                    adapter.clear();
                }

                // Stamps each fetched row with this book's object id before it enters the adapter.
                for (KanjiSearch kanjiSearch : data) {
                    kanjiSearch.setKanjibookId(book.getObjectId());
                }

                adapter.addAll(data);
                adapter.notifyDataSetChanged();

                // A page shorter than 20 ends paging, while a full page keeps it on. Example: with
                // 45 kanji, pages return 20, 20 and 5, and the third stops load-more.
                if (data.size() < 20) {
                    adapter.stopMore();
                }

                // The empty tip appears only when a refresh returns nothing. An empty load-more
                // page after existing rows keeps the content shown.
                if (refresh && data.isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    tipsView.showContent();
                }

                updateCount();
            }
        });
    }

    /**
     * pos is the adapter index captured at long-press time, and the row at that same index is
     * removed on success. The non-cancelable progress dialog blocks further taps until the request
     * ends.
     */
    private void deleteWord(final int pos) {
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        progressDialog.setMessage("正在删除，请稍后...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        KanjiSearch kanjiSearch = adapter.getAllData().get(pos);
        MyUser user = AccountHelper.getUser(this);
        Map<String, String> params = new HashMap<>();
        params.put("kanjiBookId", book.getObjectId());
        JSONArray array = new JSONArray();
        array.put(kanjiSearch.getId());
        // The ids are sent as a JSON array string under "d", here holding exactly one id.
        params.put("d", array.toString());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.kanjiCollectDelete + "/" + user.getObjectId(), headers, params,
                new ResultCallback<Void>() {
                    @Override
                    public void onFailed(ApiResult e) {
                        // On failure the row and the count stay as they were.
                        progressDialog.dismiss();
                        ToastUtil.showToast(KanjiCollectActivity.this, e.getMessage());
                    }

                    @Override
                    public void onSuccess(Void r) {
                        progressDialog.dismiss();
                        // Example: with num 5 and 7 rows loaded, num becomes 4 and the row count
                        // 6, so updateCount shows 6.
                        book.setNum(book.getNum() - 1);

                        adapter.remove(pos);
                        updateCount();
                        adapter.notifyDataSetChanged();
                        // Removing the last row switches the page to the empty tip.
                        if (adapter.getAllData().isEmpty()) {
                            tipsView.showEmpty();
                        }
                    }
                });
    }

    /**
     * The negative button has no listener and only dismisses the dialog, so deleteWord runs only
     * from the positive button.
     */
    private void showDeleteConfirm(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定从该收藏本删除该汉字？");
        builder.setCancelable(true);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteWord(pos);
            }
        });
        builder.show();
    }

    /**
     * Returns false when the extra is absent or of another type, and onCreate then finishes
     * without building any views.
     */
    private boolean loadBookFromIntent() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("intent_data_dwordbook");
        if (serializable instanceof KanjiCollectBook) {
            this.book = (KanjiCollectBook) serializable;
            return true;
        }

        return false;
    }

    /**
     * Wires the tips view, the list, and the refresh and paging listeners. The adapter must exist
     * before updateCount and loadPage run, since both read it.
     */
    private void setupViews() {
        tipsView = (PageTipsView) findViewById(R.id.dict_collect_tips);
        // Retry always restarts from page 0.
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                loadPage(true);
            }
        });

        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也～", "");

        recyclerView = (MyRecyclerView) findViewById(R.id.dict_collect_recycler);
        int primary = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int primaryDark = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(primary, primary, primaryDark, primary);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        HorizontalDividerItemDecoration offsetItemDecoration = new HorizontalDividerItemDecoration
                .Builder(this)
                .color(getResources().getColor(R.color.divider))
                .size(DensityUtils.dp2px(this, 1.0f))
                .build();
        recyclerView.addItemDecoration(offsetItemDecoration);

        adapter = new KanjiCollectListAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(true);
            }
        });

        // Scrolling to the load-more footer calls loadPage(false) for the next page.
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(false);
            }
        });
        adapter.setNoMore(R.layout.layout_no_more);
        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Re-arms load-more, which onFailed paused, whenever the error footer is shown.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {

            }
        });

        // The tapped index becomes the starting page of the study screen.
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                startStudy(i);
            }
        });

        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int i) {
                showDeleteConfirm(i);
                // Returning true consumes the long press so it does not also count as a click.
                return true;
            }
        });

        countView = (TextView) findViewById(R.id.dict_collect_txt_num);
        // The adapter is still empty here, so the first count shown is the book's stored num.
        updateCount();
    }

    /**
     * Reads book, so it must run only after loadBookFromIntent() has succeeded.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.dict_collect_layout_toolbar);
        toolbar.setTitle(book.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupUi() {
        setupToolbar();
        setupViews();
    }

    private void updateCount() {
        // Shows the larger of the book's stored count and getCount(). For example, num 5 with
        // getCount() 7 shows 7.
        int count = Math.max(book.getNum(), adapter.getCount());
        countView.setText("汉字总数：" + count);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning screen that reports RESULT_OK reloads the list from page 0; other results
        // leave it as is.
        if (resultCode == RESULT_OK) {
            loadPage(true);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check must come before setupUi, because the toolbar title and every request read
        // book.
        if (!loadBookFromIntent()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_dict_collect);
        setupUi();
        loadPage(true);
    }

    /**
     * The study screen gets its data through the singleton holder, not the Intent. The list stored
     * is whatever getAllData() returns, and position is the tapped index.
     */
    public void startStudy(int position) {
        KanjiCollectStudyState state = new KanjiCollectStudyState();
        state.setPosition(position);
        state.setTitle(book.getName());
        state.setKanjiList(adapter.getAllData());
        CollectStudyHolder.getInstance().setState(state);
        // The study activity reads the holder in its onCreate, so the state must be set before
        // this start call.
        KanjiCollectBookStudyActivity.start(KanjiCollectActivity.this);
    }

}
