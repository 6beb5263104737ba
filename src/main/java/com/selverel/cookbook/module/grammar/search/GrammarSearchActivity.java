/*
 * Runs a paged grammar search screen. Typing in the search box is debounced and starts a fresh
 * search, and so does the keyboard search action. The list's load-more footer fetches the
 * following pages for the same keyword. Every request goes through searchGrammar, which advances
 * page and keyword before posting and tags the request with requestId, so only replies for the
 * latest fresh search are applied. Failed replies roll page and keyword back. Successful replies
 * replace or extend the adapter rows and stop load-more once a page comes back short.
 */
package com.selverel.cookbook.module.grammar.search;

import android.app.Activity;
import android.content.Intent;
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

import app.ThemedActivity;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.KeyboardUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.grammar.book.list.GrammarListAdapter;
import com.selverel.cookbook.module.grammar.detail.GrammarDetailActivity;
import com.selverel.cookbook.module.grammar.entity.GrammarOut;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrammarSearchActivity extends ThemedActivity {

    private GrammarListAdapter adapter;
    private MyRecyclerView recyclerView;
    private TextView noMoreView;
    private EditText searchEdit;
    /**
     * Keyword of the latest request; load-more reuses it, and the keyboard search action compares
     * the box text against it.
     */
    private String keyword;
    private SearchDebouncer debouncer;
    /**
     * Zero-based page index of the latest request, reset to 0 by a fresh search and raised by one
     * for each load-more.
     */
    private int page;
    /**
     * Generation counter raised only by fresh searches. Load-more requests share the current
     * value, so any reply that arrives after a newer fresh search has started is dropped,
     * including a load-more reply.
     */
    private int requestId;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, GrammarSearchActivity.class);
        activity.startActivity(intent);
        // Called after startActivity so that the slide and fade animations apply to this
        // transition.
        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_alpha_out);
    }

    /**
     * With refresh true the search restarts at page 0 and replaces the rows; with false it asks
     * for the next page and appends. An empty keyword, which the text watcher sends when the box
     * is cleared, returns before any state changes, so the previous results stay on screen.
     */
    private void searchGrammar(final boolean refresh, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Snapshot taken before page and keyword change; onFailed uses it to restore a failed
        // refresh.
        final int previousPage = page;
        final String previousKeyword = this.keyword;
        if (refresh) {
            requestId++;
            page = 0;
            recyclerView.scrollToPosition(0);
        } else {
            page++;
        }

        this.keyword = keyword;
        // Captured so the callbacks can tell whether a newer fresh search has superseded this
        // request.
        final int id = requestId;

        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("page", String.valueOf(page));
        // Must match the short-page threshold of 10 in onSuccess.
        params.put("size", "10");
        ApiClient.postJson(ApiUrls.grammarSearch, null, params, new ListCallback<GrammarOut>() {
            @Override
            public void onFailed(ApiResult apiResult) {
                // Stale or late replies are discarded without touching the UI or the paging state.
                if (isFinishing() || id != requestId) {
                    return;
                }
                ToastUtil.showToast(GrammarSearchActivity.this, apiResult.getMessage());
                recyclerView.setRefreshing(false);
                // Steps the page back, so the next load-more asks for the failed page again. A failed
                // refresh leaves the rows shown with their keyword and page; with none, page
                // becomes -1 and load-more asks for page 0.
                if (refresh && adapter.getCount() > 0) {
                    page = previousPage;
                    GrammarSearchActivity.this.keyword = previousKeyword;
                } else {
                    page--;
                }
                adapter.pauseMore();
            }

            @Override
            public void onSuccess(List<GrammarOut> list) {
                if (isFinishing() || id != requestId) {
                    return;
                }
                if (refresh) {
                    adapter.clear();
                    // On a fresh search the footer text depends on whether anything was found;
                    // later pages always use the end-of-list text.
                    noMoreView.setText(list.isEmpty() ? "暂未收录该语法~" : "没有更多啦~");
                } else {
                    noMoreView.setText("没有更多啦~");
                }
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
                // A page shorter than the requested size of 10 means no more results. For example,
                // 7 rows on page 2 end load-more, while exactly 10 rows let another request go out
                // even if that one comes back empty.
                if (list.size() < 10) {
                    adapter.stopMore();
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.dict_search_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GrammarListAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);

        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reads the field, so load-more keeps the keyword of the last search rather than
                // whatever is in the box now.
                searchGrammar(false, keyword);
            }

        });
        View noMoreFooter = LayoutInflater.from(this).inflate(R.layout.layout_no_more, null);
        noMoreView = (TextView) noMoreFooter.findViewById(R.id.layout_no_more);
        adapter.setNoMore(noMoreFooter);

        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Resumes load-more as soon as the error footer appears.
                adapter.resumeMore();  //再次加载数据
            }

            @Override
            public void onErrorClick() {

            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openDetail(adapter.getItem(position));

            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Hides the keyboard once the user drags the list. Returning false leaves the
                // event to the list, so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (KeyboardUtils.isKeyboardShowing(GrammarSearchActivity.this)) {
                        KeyboardUtils.hideKeyboard(GrammarSearchActivity.this);
                    }
                }
                return false;
            }
        });
    }

    protected void openDetail(GrammarOut grammar) {
        GrammarDetailActivity.start(this, grammar.getObjectId(), false);
    }

    private void initSearchViews() {
        findViewById(R.id.dict_search_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.dict_search_edt_search)).setHint("请输入要查找的语法");
        // Built on the calling thread's looper, which is the main thread during onCreate, so
        // debounced results reach searchGrammar on the UI thread. The field also keeps the
        // debouncer strongly reachable, which matters because its handler holds it only weakly.
        debouncer = new SearchDebouncer(Looper.myLooper());
        debouncer.setResultListener(new SearchDebouncer.ResultListener() {
            @Override
            public void onResult(String keyword) {
                searchGrammar(true, keyword);
            }
        });
        searchEdit = ((EditText) findViewById(R.id.dict_search_edt_search));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString().trim();
                // Every edit restarts the debounce, so only the text left after a 500 ms pause
                // triggers a fresh search.
                debouncer.submitQuery(keyword);
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast(GrammarSearchActivity.this, "请输入要查找的语法~");
                    } else if (!content.equals(keyword)) {
                        searchGrammar(true, content);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initUi() {
        initSearchViews();
        initRecyclerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_search);
        initUi();
    }
}
