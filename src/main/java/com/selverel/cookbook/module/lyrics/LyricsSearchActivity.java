/*
 * Runs the lyrics search screen: a panel of recommended songs is shown first, and a paged result
 * list replaces it once a search starts. Searches start from the keyboard action, a recommendation
 * button, the retry button or a keyword passed in the intent, and each one goes through search(),
 * which checks the input and sets the paging state before requestLyrics() posts the request. The
 * fields page, lastKeyword and lastSearchTypeId are shared between these calls and the response
 * callbacks, which advance the page and fill the adapter. The back arrow and the back key first
 * return from the results to the panel, then close the screen.
 */
package com.selverel.cookbook.module.lyrics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.KeyboardUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.FlowLayout;
import com.selverel.cookbook.module.lyrics.detail.LyricsDetailActivity;
import com.selverel.cookbook.module.lyrics.transform.LyricsTransformActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.ColorButton;

import rx.Subscriber;
import reactive.function.Mapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 歌词搜索页面
 */
public class LyricsSearchActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * These three values are not sent as values but as the parameter name that carries the
     * keyword, so the chosen type decides which key the server reads.
     */
    private static final String SEARCH_TYPE_SONG = "song";
    private static final String SEARCH_TYPE_SINGER = "singer";
    private static final String SEARCH_TYPE_LYRICS = "lyric";

    /**
     * Sent as the "size" parameter of every page request.
     */
    private final static int PAGE_SIZE = 10;

    /**
     * Intent extra key that start() writes and searchFromIntent() reads back.
     */
    private final static String SEARCH_INTENT_TXT = "intent_lyrics_search_text";

    /**
     * The enter animation set here pairs with the exit animation set in finish().
     */
    public static void start(Activity activity, String searchTxt) {
        Intent starter = new Intent(activity, LyricsSearchActivity.class);

        starter.putExtra(SEARCH_INTENT_TXT, searchTxt);

        activity.startActivity(starter);

        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_alpha_out);
    }

    /**
     * 搜索输入框
     */
    private EditText searchEdit;

    /**
     * 歌词搜索列表
     */
    private EasyRecyclerView recyclerView;

    private LyricsSearchAdapter adapter;

    /**
     * 搜索类型选择
     */
    private RadioGroup searchTypeGroup;

    /**
     * 搜索推荐
     */
    private FlowLayout recommendFlow;

    /**
     * 搜索推荐界面
     */
    private View recommendLayout;

    /**
     * Kept so onDestroy() can unsubscribe from the recommendation request if it is still running.
     */
    private Subscriber<List<String>> recommendObserver;

    /**
     * Index of the next page to request; it starts at 0 and only a successful response advances
     * it.
     */
    private int page = 0;
    /**
     * The last keyword and radio button id sent, compared on each new search to decide whether to
     * reuse, reset or resend the list.
     */
    private String lastKeyword = "";
    private int lastSearchTypeId;

    /**
     * 将推荐添加到搜索界面
     */
    private void showRecommendations(List<String> recommendations) {
        // Buttons are appended after any existing children of recommendFlow; nothing here removes
        // earlier ones.
        for (String s : recommendations) {
            ColorButton button = (ColorButton) LayoutInflater.from(this).inflate(R.layout.item_lyrics_recommend, recommendFlow, false);
            button.setText(s);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's own text becomes the keyword, so a click fills the input and
                    // starts a new search.
                    CharSequence text = ((ColorButton) v).getText();
                    searchFor(text);
                }
            });
            recommendFlow.addView(button);
        }
    }

    /**
     * 搜索歌词
     *
     * @param newSearch true 代表启动新的搜索，false 表示加载下一页
     */
    private void search(boolean newSearch) {
        // Keyword and type are read from the widgets on every call, so a next-page load sends
        // whatever the input holds at that moment.
        String keyword = searchEdit.getText().toString();
        int checkedId = searchTypeGroup.getCheckedRadioButtonId();

        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(this, "请输入需要查找的日语歌曲~");
            return;
        }

        // Any non-empty search switches from the recommendation panel to the result list, even if
        // no request follows.
        recommendLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // The same keyword and type on a new search only hide the keyboard. The request is sent
        // again only when adapter.getCount() returns 0.
        if (newSearch && keyword.equals(lastKeyword) && checkedId == lastSearchTypeId && adapter.getCount() != 0) {
            // 按下确认键后，当关键字跟上次一样的时候，就不重新请求接口
            KeyboardUtils.hideKeyboard(this);
            return;
        }

        if (newSearch) {
            // 新的搜索，关键字或搜索类型跟上次不同时，重置分页和列表
            if (!keyword.equals(lastKeyword) || checkedId != lastSearchTypeId) {

                // A changed keyword or type drops the old pages, so the next request asks for page
                // 0 and the list starts empty.
                page = 0;
                adapter.clear();

                adapter.notifyDataSetChanged();
                recyclerView.showProgress();
            }
        }
        // Stored before the request is sent, so a later comparison sees this search even if the
        // request fails.
        lastKeyword = keyword;
        lastSearchTypeId = checkedId;

        KeyboardUtils.hideKeyboard(this);

        // Covers a repeat of the same search whose list is still empty, which skips the reset
        // above but still needs a loading view.
        if (newSearch && adapter.getCount() == 0) {
            recyclerView.showProgress();
        }

        // Any id other than the song and singer buttons, including -1 when nothing is checked,
        // maps to a lyric search.
        String searchType;
        if (checkedId == R.id.lyrics_search_rb_song) {
            searchType = SEARCH_TYPE_SONG;
        } else if (checkedId == R.id.lyrics_search_rb_singer) {
            searchType = SEARCH_TYPE_SINGER;
        } else {
            searchType = SEARCH_TYPE_LYRICS;
        }

        requestLyrics(newSearch, keyword, searchType);
    }

    /**
     * 歌词搜索请求接口
     *
     * @param newSearch  true 代表启动新的搜索，false 表示加载下一页
     * @param keyword    搜索关键字
     * @param searchType 搜索类型
     */
    private void requestLyrics(final boolean newSearch, String keyword, String searchType) {

        // For example, a singer search for "x" on the third page builds {singer=x, size=10,
        // page=2}.
        Map<String, String> params = new HashMap<>();
        params.put(searchType, keyword);
        params.put("size", String.valueOf(PAGE_SIZE));
        params.put("page", String.valueOf(page));
        // The session token goes into a Bearer Authorization header and the user's object id goes
        // into the URL path.
        final MyUser user = AccountHelper.getUser(this);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.vipLyrics + "/" + user.getObjectId(), headers, params, new ListCallback<Lyrics2>() {

            @Override
            public void onFailed(ApiResult result) {

                // Responses that arrive after the screen begins closing are dropped without
                // touching views or state.
                if (isFinishing()) {
                    return;
                }

                // Stops the load-more footer from firing again after a failed request.
                adapter.pauseMore();

                // With no items to show, the whole list switches to the error view with its retry
                // button; otherwise only the toast reports the failure.
                if (adapter.getCount() == 0) {
                    recyclerView.showError();
                }
                ToastUtil.showToast(LyricsSearchActivity.this, result.getMessage());
            }

            @Override
            public void onSuccess(List<Lyrics2> data) {

                if (isFinishing()) {
                    return;
                }

                // The page advances on every successful response, including an empty one.
                page += 1;

                if (data == null || data.isEmpty()) {
                    recyclerView.showEmpty();
                }
                recyclerView.showRecycler();

                // Only a new search calls clear() before adding the results. A next-page load adds
                // without it.
                if (newSearch) {
                    adapter.clear();
                }
                adapter.addAll(data);

                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 如果搜索结果正在显示，退回到推荐界面
     * 否则，退出页面
     */
    private void goBackOrHideResults() {
        // Mirrors the back-key handling in onKeyDown(): results visible means return to the panel
        // and reopen the keyboard, otherwise close the screen.
        if (recommendLayout.getVisibility() == View.GONE) {
            recommendLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            KeyboardUtils.showKeyboard(this);
        } else {
            KeyboardUtils.hideKeyboard(this);
            finish();
        }
    }

    @Override
    public void finish() {
        // Plays the exit animation that matches the one set in start().
        super.finish();
        overridePendingTransition(R.anim.slide_alpha_in, R.anim.slide_top_out);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lyrics_search_img_back) {
            goBackOrHideResults();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_search);

        // initViews() must run first, because the other two calls use the views and fields it
        // assigns.
        initViews();
        loadRecommendations();
        searchFromIntent();
    }

    /**
     * 接收其它界面传递过来的搜索关键字并自动启动搜索
     */
    private void searchFromIntent() {
        // An absent or empty keyword leaves the screen on the recommendation panel.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String searchTxt = extras.getString(SEARCH_INTENT_TXT, "");
            if (!TextUtils.isEmpty(searchTxt)) {
                searchFor(searchTxt);
            }
        }
    }

    /**
     * 取得搜索推荐的数据
     */
    private void loadRecommendations() {
        // Only the song name of each recommendation is kept; it becomes both the button label and
        // the search keyword.
        ApiClient<LyricsRecommend> apiClient = new ApiClient<>();
        apiClient.requestList(ApiUrls.lyricsRecommend, null, null, LyricsRecommend.class)
                .map(new Mapper<List<LyricsRecommend>, List<String>>() {
            @Override
            public List<String> apply(List<LyricsRecommend> src) {
                List<String> recommendations = new ArrayList<>();
                for (LyricsRecommend r : src) {
                    recommendations.add(r.getSong());
                }
                return recommendations;
            }
        }).subscribe(recommendObserver = new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            // A failed recommendation request is ignored, which leaves the panel with no buttons.
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<String> data) {
                // A null or empty list adds no buttons.
                if (data != null && !data.isEmpty()) {
                    showRecommendations(data);
                }
            }
        });
    }

    private void initViews() {
        findViewById(R.id.lyrics_search_img_back).setOnClickListener(this);

        recyclerView = (EasyRecyclerView) findViewById(R.id.lyrics_search_list);
        recyclerView.setRefreshingColorResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LyricsSearchAdapter(this);
        // The adapter is attached together with the progress view, so showProgress() in search()
        // has a loading view to display.
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setProgressView(R.layout.layout_lyrics_loading);

        // The empty view and the error view both offer a button that opens
        // LyricsTransformActivity.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_lyrics_loading_empty, recyclerView, false);
        emptyView.findViewById(R.id.lyrics_loading_empty_btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LyricsTransformActivity.start(LyricsSearchActivity.this);
            }
        });
        recyclerView.setEmptyView(emptyView);

        View errorView = LayoutInflater.from(this).inflate(R.layout.layout_lyrics_loading_error, recyclerView, false);
        errorView.findViewById(R.id.lyrics_loading_error_btn_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats a new search with the current input; after a failure the list is
                // empty, so the request is sent again.
                search(true);
            }
        });
        errorView.findViewById(R.id.lyrics_loading_error_btn_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LyricsTransformActivity.start(LyricsSearchActivity.this);
            }
        });
        recyclerView.setErrorView(errorView);

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter item at the clicked position is passed to the detail screen.
                LyricsDetailActivity.start(LyricsSearchActivity.this, adapter.getItem(position));
            }
        });
        // When the load-more footer scrolls into view, the next page is requested with
        // search(false).
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                search(false);
            }

            @Override
            public void onMoreClick() {

            }
        });
        adapter.setNoMore(R.layout.layout_no_more);
        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Showing the error footer resumes load-more, undoing the pauseMore() from
                // onFailed().
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {

            }
        });
        searchEdit = (EditText) findViewById(R.id.lyrics_search_edt_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the input only refreshes the list; it does not start a search or remove
                // the results.
                if (s.toString().isEmpty()) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only action id 3 is handled: it searches, or with empty input shows the prompt
                // toast, and in both cases consumes the event; any other action returns false.
                if (actionId == 3) {
                    if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                        ToastUtil.showToast(LyricsSearchActivity.this, "请输入需要查找的日语歌曲~");
                    } else {
                        search(true);
                    }
                    return true;
                }
                return false;
            }
        });

        searchTypeGroup = (RadioGroup) findViewById(R.id.lyrics_search_rg_search_type);

        recommendFlow = (FlowLayout) findViewById(R.id.lyrics_search_layout_flow);

        recommendLayout = findViewById(R.id.lyrics_search_layout_recommend);
    }

    /**
     * Moves the cursor to the end of the text before starting a new search; used by the
     * recommendation buttons and by searchFromIntent().
     */
    public void searchFor(CharSequence text) {
        searchEdit.setText(text);
        searchEdit.setSelection(searchEdit.getText().length());
        search(true);
    }

    @Override
    protected void onDestroy() {
        // Stops the recommendation subscriber from delivering to this screen after it has been
        // destroyed.
        if (recommendObserver != null && !recommendObserver.isUnsubscribed()) {
            recommendObserver.unsubscribe();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the back arrow; both branches return true, so the default back
        // handling never runs for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (recommendLayout.getVisibility() == View.GONE) {
                recommendLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                KeyboardUtils.showKeyboard(this);
                return true;
            } else {
                KeyboardUtils.hideKeyboard(this);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
