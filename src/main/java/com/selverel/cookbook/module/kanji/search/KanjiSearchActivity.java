/*
 * Text search screen for kanji. Typed text is trimmed and handed to a DebouncedSearcher, so a
 * request goes out only after input has paused for 500 ms. The keyboard's search action queries at
 * once unless the word is already the current keyword. Each successful reply replaces the whole
 * list; there is no paging. The keyword field tracks the word in flight or last shown, and it is
 * cleared on failure so the same word can be retried.
 */
package com.selverel.cookbook.module.kanji.search;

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

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.kanji.detail.KanjiDetailActivity;
import com.selverel.cookbook.module.kanji.entity.KanjiSearch;
import com.selverel.cookbook.module.kanji.kanjibook.personal.collect.KanjiCollectListAdapter;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KanjiSearchActivity extends ThemedActivity {

    private EditText searchInput;
    private MyRecyclerView resultRecycler;
    private KanjiCollectListAdapter resultAdapter;
    private TextView noMoreText;
    /**
     * Created in initListeners on the looper of the thread running onCreate, so debounced searches
     * are delivered on that thread.
     */
    private DebouncedSearcher searcher;

    private String keyword;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, KanjiSearchActivity.class);
        activity.startActivity(intent);
        // Plays a slide-up enter animation in place of the default transition.
        activity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_alpha_out);
    }

    private void search(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // Set before the request so replies for earlier words can be recognized and dropped.
        this.keyword = word;
        MyUser user = AccountHelper.getUser(this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        String url = ApiUrls.kanjiQuery + "/" + Uri.encode(word) + "/" + user.getObjectId();
        ApiClient.postJson(url, headers, null, new ListCallback<KanjiSearch>() {
            @Override
            public void onSuccess(List<KanjiSearch> list) {
                // A response can arrive after the screen is closing. This check keeps it from
                // touching the adapter or showing a toast, and a reply for an older keyword is
                // dropped.
                if (isFinishing() || !word.equals(keyword)){
                    return;
                }
                // The list is cleared and refilled in full on each success.
                resultAdapter.clear();
                if (list.isEmpty()) {
                    noMoreText.setText("该字不是常用或人名用汉字~");
                } else {
                    noMoreText.setText("没有更多啦~");
                }
                resultAdapter.addAll(list);
                resultAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                // Clearing keyword lets the search action resend the same word, because that
                // action skips words equal to keyword. A failure for an older word leaves the
                // newer keyword alone.
                if (word.equals(keyword)) {
                    keyword = null;
                }
                if (isFinishing()){
                    return;
                }
                ToastUtil.showToast(KanjiSearchActivity.this, apiResult.getMessage());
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

        searcher = new DebouncedSearcher(Looper.myLooper());
        searcher.setCallback(new DebouncedSearcher.SearchCallback() {
            @Override
            public void onQuery(String query) {
                search(query);
            }
        });

        searchInput = findViewById(R.id.dict_search_edt_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty or whitespace-only field is still queued. This cancels any pending
                // search, and once the delay ends, search returns early, so clearing the field
                // leaves the old results shown.
                String word = editable.toString().trim();
                searcher.queueSearch(word);
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search action bypasses the debounce delay; returning true consumes the
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String word = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(word)) {
                        ToastUtil.showToast(KanjiSearchActivity.this, "请输入要查找的汉字~");
                    } else {
                        // Avoids resending the word already being shown or fetched.
                        if (!word.equals(keyword)) {
                            search(word);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initRecycler() {
        resultRecycler = findViewById(R.id.dict_search_recycler);
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration
            .Builder(this)
            .color(getResources().getColor(R.color.divider))
            .size(DensityUtils.dp2px(this, 1.0F))
            .build();
        resultRecycler.addItemDecoration(itemDecoration);

        resultAdapter = new KanjiCollectListAdapter(this);
        resultRecycler.setAdapterWithProgress(resultAdapter);

        // noMoreText is kept so search can switch the footer message between empty and non-empty
        // results.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_no_more, null);
        noMoreText = footerView.findViewById(R.id.layout_no_more);
        resultAdapter.setNoMore(footerView);

        resultAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                KanjiDetailActivity.start(KanjiSearchActivity.this, resultAdapter.getItem(position));
            }
        });

        resultRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Dragging the list hides the keyboard. Returning false still lets the
                    // recycler scroll.
                    if (KeyboardUtils.isKeyboardShowing(KanjiSearchActivity.this)) {
                        KeyboardUtils.hideKeyboard(KanjiSearchActivity.this);
                    }
                }
                return false;
            }
        });
    }

    private void initViews() {
        initListeners();
        initRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kanji_search);
        initViews();
    }

}
