/*
 * Screen for looking up kanji by handwriting. A pad recognizes strokes and the result is spliced
 * into an edit text at the cursor; the soft keyboard is suppressed for that field. Each
 * recognition or pad delete starts a refresh query with the whole field text against the kanji
 * query endpoint. Results appear in a load-more list, and scrolling calls searchPage(false,
 * keyword) for the next batch. The keyword field holds the last word searched, and any response
 * for a different word is discarded.
 */
package com.selverel.cookbook.module.kanji.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.DensityUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.common.utils.VipChecker;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.handWriting.hci.HciHwrView;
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

public class KanjiHwrSearchActivity extends ThemedActivity {

    private EditText inputEditText;
    private HciHwrView handWritingView;

    private MyRecyclerView resultRecycler;
    private KanjiCollectListAdapter resultAdapter;
    private TextView noMoreText;

    /**
     * Page counter: reset to 0 on refresh, incremented per load-more, and decremented again when a
     * request fails.
     */
    private int currentPage;
    /**
     * Last word passed to searchPage; used by load-more and to recognize stale responses.
     */
    private String keyword;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, KanjiHwrSearchActivity.class);
        activity.startActivity(intent);
    }

    /**
     * An empty word is ignored without touching state. A refresh resets the counter and scrolls to
     * the top before the request, and a load-more only increments the counter.
     */
    private void searchPage(final boolean isRefresh, String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        if (isRefresh) {
            currentPage = 0;
            resultRecycler.scrollToPosition(0);
        } else {
            currentPage++;
        }
        this.keyword = word;

        MyUser user = AccountHelper.getUser(this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        // The word is percent-encoded so a kanji fits in one path segment, followed by the user's
        // object id.
        String url = ApiUrls.kanjiQuery + "/" + Uri.encode(word) + "/" + user.getObjectId();
        ApiClient.postJson(url, headers, null, new ListCallback<KanjiSearch>() {
            @Override
            public void onSuccess(List<KanjiSearch> list) {
                // Drops replies for a superseded word. For example, writing 日 then 本 fires queries
                // for "日" and "日本"; if the "日" reply lands last, keyword is "日本" and it is
                // ignored.
                if (!word.equals(keyword)) return;
                if (isRefresh) {
                    resultAdapter.clear();
                    // On a refresh, an empty result sets the footer to the not-found message
                    // instead of the no-more text.
                    if (list.isEmpty()) {
                        noMoreText.setText("该字不是常用或人名用汉字~");
                    } else {
                        noMoreText.setText("没有更多啦~");
                    }
                } else {
                    noMoreText.setText("没有更多啦~");
                }
                resultAdapter.addAll(list);
                resultAdapter.notifyDataSetChanged();
                // A batch under 15 items is taken as the last page and stops load-more: 15 results
                // keep paging on, 14 do not.
                if (list.size() < 15) {
                    resultAdapter.stopMore();
                }
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                if (!word.equals(keyword)) return;
                ToastUtil.showToast(KanjiHwrSearchActivity.this, apiResult.getMessage());
                // On failure the refresh spinner stops, the counter is rolled back so the next
                // attempt counts the same page, and load-more is paused.
                resultRecycler.setRefreshing(false);
                currentPage--;
                resultAdapter.pauseMore();
            }
        });
    }

    /**
     * Removes the character before the cursor, not the end of the text. For "日本語" with the cursor
     * at 2: prev is 1, left is "日", right starts at 2 ("語"), giving "日語" with the cursor at 1. It
     * does nothing on empty text or with the cursor at the start.
     */
    private void deleteLastChar() {
        String content = inputEditText.getText().toString();
        int len = content.length();
        if (len <= 0) {
            return;
        }

        int selectionStart = inputEditText.getSelectionStart();
        if (selectionStart <= 0) {
            return;
        }

        int prevCursorPosition = Math.max(inputEditText.getSelectionStart() - 1, 0);
        String leftString = content.substring(0, prevCursorPosition);
        String rightString = content.substring(Math.min(prevCursorPosition + 1, content.length()));
        String newContent = leftString + rightString;

        inputEditText.setText(newContent);
        inputEditText.setSelection(prevCursorPosition);
    }

    private void initRecycler() {
        resultRecycler = findViewById(R.id.japanese_hwr_recycler);
        resultRecycler.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration
            .Builder(this)
            .color(getResources().getColor(R.color.divider))
            .size(DensityUtils.dp2px(this, 1f))
            .build();
        resultRecycler.addItemDecoration(itemDecoration);

        resultAdapter = new KanjiCollectListAdapter(this);
        resultRecycler.setAdapterWithProgress(resultAdapter);

        // Load-more reuses the stored keyword rather than the current field text.
        resultAdapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchPage(false, keyword);
            }
        });

        // Dragging the list hides the handwriting pad. Returning false lets the recycler still
        // handle the scroll.
        resultRecycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    handWritingView.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // The footer is kept through noMoreText so searchPage can change its message per result.
        View footerView = LayoutInflater.from(this).inflate(R.layout.layout_no_more, null);
        noMoreText = footerView.findViewById(R.id.layout_no_more);
        resultAdapter.setNoMore(footerView);

        resultAdapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                resultAdapter.resumeMore();
            }

            @Override
            public void onErrorClick() {

            }
        });

        resultAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                KanjiDetailActivity.start(KanjiHwrSearchActivity.this, resultAdapter.getItem(position));
            }
        });
    }

    private void initViews() {
        findViewById(R.id.japanese_hwr_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inputEditText = findViewById(R.id.japanese_hwr_txt_word);
        // Input must come only from the pad. setShowSoftInputOnFocus exists from API 21, so older
        // versions fall back to TYPE_NULL to block the keyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            inputEditText.setShowSoftInputOnFocus(false);
        } else {
            inputEditText.setInputType(InputType.TYPE_NULL);
        }
        // Tapping the field brings back the pad after a scroll has hidden it.
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handWritingView.setVisibility(View.VISIBLE);
            }
        });

        handWritingView = findViewById(R.id.japanese_hwr_view);
        handWritingView.setHwrListener(new HciHwrView.ResultListener() {
            @Override
            public void onResult(String resultString, boolean isUncertainResult) {
                // Empty recognition results change nothing and start no query.
                if (TextUtils.isEmpty(resultString)) {
                    return;
                }

                String finalResult;
                Editable editable = inputEditText.getText();
                if (TextUtils.isEmpty(editable)) {
                    insertText(resultString);
                    finalResult = resultString;
                } else {
                    insertText(resultString);
                    // With existing text the query is the whole field after insertion, not just
                    // the new character; both branches search the full field content.
                    finalResult = inputEditText.getText().toString();
                }

                searchPage(true, finalResult);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtil.showToast(KanjiHwrSearchActivity.this, "识别出错了，请检查一下网络～");
            }
        });
        handWritingView.setHwrDeleteListener(new HciHwrView.DeleteListener() {
            @Override
            public void onDelete() {
                // Only acts on non-empty text. If the deletion empties the field, searchPage
                // returns early, so the list keeps its previous results.
                if (!TextUtils.isEmpty(inputEditText.getText())) {
                    deleteLastChar();
                    searchPage(true, String.valueOf(inputEditText.getText()));
                }
            }
        });

        initRecycler();
    }

    /**
     * Inserts at the selection start and moves the cursor past the insert. For "日語" with the
     * cursor at 1, inserting "本" gives "日本語" with the cursor at 2. A selected range is not
     * replaced; the text goes in before it.
     */
    public void insertText(CharSequence text) {
        int textLength = text.length();

        // record the orig selection start offset
        int selectionStart = inputEditText.getSelectionStart();

        // get orig text
        String origText = inputEditText.getText().toString();

        // insert text into the original string
        String leftPart = origText.substring(0, selectionStart);
        String rightPart = origText.substring(selectionStart);
        String newText = leftPart + text + rightPart;
        inputEditText.setText(newText);

        // move the selector
        inputEditText.setSelection(selectionStart + textLength);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        VipChecker.checkVip(this, true);

        setContentView(R.layout.activity_kanji_hwr_search);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pad's release is called once the activity is being destroyed.
        handWritingView.release();
    }

}
