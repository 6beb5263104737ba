/*
 * Lets the user type a word and shows the server's matching words in a paged list, fifteen per
 * page. Typing goes through SearchDebouncer, while the keyboard's search key searches at once.
 * Both paths call search(true, ...), which starts again from page 0. Reaching the list's end calls
 * search(false, keyword) to fetch the next page. The fields page and keyword hold the state these
 * requests share, and a failed request rolls them back; tapping a row opens its detail through the
 * protected openDetail hook.
 */
package com.selverel.cookbook.module.dict.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.DictPersonalCollectListAdapter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单词搜索
 *
 */

public class DictSearchActivity extends ThemedActivity {

    private MyRecyclerView recyclerView;
    private EditText searchEdit;
    private DictPersonalCollectListAdapter adapter;
    private TextView noMoreView;

    /**
     * Zero-based index of the last page requested; the previous value is kept inside search so a
     * failure can restore it.
     */
    private int page;
    /**
     * Last term sent to the server; load-more reuses it, and the keyboard search action compares
     * against it.
     */
    private String keyword;
    private SearchDebouncer searchDebouncer;

    /**
     * The transition must be set right after startActivity so the screen slides up from the
     * bottom.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, DictSearchActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_alpha_out);
    }

    /**
     * An empty keyword returns before any state changes, so clearing the field leaves the current
     * results on screen.
     */
    private void search(final boolean refresh, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Captured before page and keyword are changed below, so onFailed can put back exactly
        // what was shown.
        final int previousPage = page;
        final String previousKeyword = this.keyword;
        if (refresh) {
            page = 0;
            // A new search jumps to the top so the first page of new results is visible once the
            // old rows are replaced.
            recyclerView.scrollToPosition(0);
        } else {
            page++;
        }
        // Set before the request completes, so a load-more fired while it is in flight already
        // uses the new term.
        this.keyword = keyword;
        MyUser user = AccountHelper.getUser(this);
        Map<String, String> mapBody = new HashMap<>();
        mapBody.put("page", String.valueOf(page));
        Map<String, String> mapHeader = new HashMap<>();
        mapHeader.put("Authorization", "Bearer " + user.getSessionToken());
        // Path form is base/keyword/page/15/userId; for keyword "neko" on page 2 it is
        // base/neko/2/15/<objectId>. Uri.encode escapes spaces and slashes so the term stays one
        // path segment. The 15 is the page size checked below.
        ApiClient.postJson(getBaseUrl() + "/" + Uri.encode(keyword) + "/" + page + "/15/" + user.getObjectId(), mapHeader, null, new ListCallback<DWordSearch>() {

            @Override
            public void onSuccess(List<DWordSearch> results) {
                // The response can arrive after the user has left; touching views of a finishing
                // activity is skipped.
                if (isFinishing()) {
                    return;
                }
                // A refresh replaces the old rows. An empty first page gets the "not yet included"
                // footer text, and otherwise the plain "no more" text.
                if (refresh) {
                    adapter.clear();
                    noMoreView.setText(results.isEmpty() ? "暂未收录该词~" : "没有更多啦~");
                } else {
                    noMoreView.setText("没有更多啦~");
                }
                adapter.addAll(results);
                adapter.notifyDataSetChanged();
                // A short page marks the end: 15 rows keep load-more armed, while 7 rows call
                // stopMore and show the no-more footer. A final page of exactly 15 therefore
                // triggers one more request that returns 0 rows and then stops.
                if (results.size() < 15) {
                    adapter.stopMore();
                }
            }

            @Override
            public void onFailed(ApiResult errorMsg) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToast(DictSearchActivity.this, errorMsg.getMessage());
                // Ends any pull-to-refresh spinner still showing for this request.
                recyclerView.setRefreshing(false);
                // Undoes the page++ of a failed load-more, so a retry asks for the same page
                // again. A failed search leaves the rows shown with their keyword and page; with
                // none, page steps back to -1 and the next load-more asks for page 0.
                if (refresh && adapter.getCount() > 0) {
                    page = previousPage;
                    DictSearchActivity.this.keyword = previousKeyword;
                } else {
                    page--;
                }
                // Halts load-more for this failure; the error listener in initRecyclerView calls
                // resumeMore when the error footer appears.
                adapter.pauseMore();
            }
        });
    }

    /**
     * Builds the result list with 1 dp dividers plus three footers: load-more, no-more (whose text
     * search changes) and error.
     */
    private void initRecyclerView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.dict_search_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.divider)).size(DensityUtils.dp2px(this, 1.0F)).build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new DictPersonalCollectListAdapter(this);
        // Shows the list's progress view until the adapter receives data.
        recyclerView.setAdapterWithProgress(adapter);
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                search(false, keyword);
            }
        });
        // Inflated without a parent; noMoreView is kept so search can switch the footer text
        // between the two messages.
        View noMore = LayoutInflater.from(this).inflate(R.layout.layout_no_more, null);
        noMoreView = (TextView) noMore.findViewById(R.id.layout_no_more);
        adapter.setNoMore(noMore);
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
            public void onItemClick(int positon) {
                // The cast holds because search is the only code that fills this adapter, and it
                // adds only DWordSearch results.
                openDetail((DWordSearch) adapter.getItem(positon));
            }
        });
        // Dragging the list hides the soft keyboard; returning false leaves the touch to the list
        // so it still scrolls.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE && KeyboardUtils.isKeyboardShowing(DictSearchActivity.this)) {
                    KeyboardUtils.hideKeyboard(DictSearchActivity.this);
                }
                return false;
            }
        });
    }

    private void initListeners() {
        findViewById(R.id.dict_search_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // onCreate runs on the main thread, so this is the main looper, and debounced searches run
        // on the UI thread where views may be touched.
        searchDebouncer = new SearchDebouncer(Looper.myLooper());
        searchDebouncer.setListener(new SearchDebouncer.QueryListener() {
            @Override
            public void onQuery(String query) {
                search(true, query);
            }
        });
        searchEdit = (EditText) findViewById(R.id.dict_search_edt_search);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reschedules, including one that empties the field; search then drops
                // the empty query.
                String search = s.toString().trim();
                searchDebouncer.scheduleSearch(search);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key skips the debounce delay. A debounced call scheduled
                // by the same typing still runs when its 500 ms ends.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchText = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(searchText)) {
                        ToastUtil.showToast(DictSearchActivity.this, "请输入要查找的单词~");
                    } else if (!searchText.equals(keyword)) {
                        search(true, searchText);
                    }
                    // Returning true consumes the search action; other actions return false and
                    // keep their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    private void initViews() {
        // search uses recyclerView, adapter and noMoreView, which initRecyclerView sets; it is
        // only reached from input or load-more, after both init calls finish in onCreate.
        initListeners();
        initRecyclerView();
    }

    /**
     * Protected hook giving the base URL that search builds each request path on.
     */
    protected String getBaseUrl() {
        return ApiUrls.nwordQuery;
    }

    protected void openDetail(DWordSearch dWord) {
        DictWordDetailActivity.start(this, dWord);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_search);
        initViews();
    }
}
