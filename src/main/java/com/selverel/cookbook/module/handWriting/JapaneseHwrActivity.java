/*
 * Lets the user build a search word by handwriting and browse matching dictionary entries page by
 * page. The handwriting view reports recognised text or a delete press. Each is applied at the
 * cursor of a field that never opens the soft keyboard, and the resulting word starts a fresh
 * search. searchWords keeps page and currentWord as shared state: a fresh search resets the page,
 * the list's load-more raises it, and replies for a word that is no longer current are dropped.
 * Scrolling the list hides the handwriting panel, tapping the field shows it again, and tapping a
 * row opens the word's detail screen.
 */
package com.selverel.cookbook.module.handWriting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.VipChecker;
import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.DictPersonalCollectListAdapter;
import com.selverel.cookbook.module.handWriting.hci.HciHwrView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JapaneseHwrActivity extends ThemedActivity {

    /**
     * Zero-based page of the latest request for currentWord; it is changed before the request is
     * sent and rolled back when the request fails.
     */
    private int page;
    /**
     * Word of the most recent request. Replies carrying another word are ignored, and load-more
     * pages always use this value.
     */
    private String currentWord;

    private HciHwrView handWriteView;
    private EditText wordInput;
    private MyRecyclerView recyclerView;
    private DictPersonalCollectListAdapter adapter;
    private TextView noMoreView;

    public static void start(Activity activity) {
        Intent i = new Intent(activity, JapaneseHwrActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VipChecker.checkVip(this, true);
        setContentView(R.layout.activity_japanese_hwr);
        // initViews looks up views in this layout, so it must run after setContentView.
        initViews();
    }

    private void initViews() {
        findViewById(R.id.japanese_hwr_img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wordInput = (EditText) findViewById(R.id.japanese_hwr_txt_word);
        // Keeps the soft keyboard from opening so that text only arrives from the handwriting
        // panel. API 21 and later suppress it on focus; older versions drop the input type
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((EditText)wordInput).setShowSoftInputOnFocus(false);
        }
        else {
            ((EditText)wordInput).setInputType(InputType.TYPE_NULL);
        }
        // Tapping the field brings back the panel that scrolling the list hides.
        wordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handWriteView.setVisibility(View.VISIBLE);
            }
        });
        handWriteView = (HciHwrView) findViewById(R.id.japanese_hwr_view);
        handWriteView.setHwrListener(new HciHwrView.ResultListener() {
            @Override
            public void onResult(String result, boolean fromCandidate) {
                // Empty recognition is ignored. Both branches insert at the cursor, and the search
                // always gets the whole field text; with an empty field that text equals result.
                if (TextUtils.isEmpty(result)) return;
                String curWord = String.valueOf(wordInput.getText());
                if (TextUtils.isEmpty(curWord)) {
                    insertText(result);
                }
                else {
                    insertText(result);
                    result = String.valueOf(wordInput.getText());
                }
                searchWords(true, result);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(JapaneseHwrActivity.this, "识别出错了，请检查一下网络～");
            }
        });
        handWriteView.setHwrDeleteListener(new HciHwrView.DeleteListener() {
            @Override
            public void onDelete() {
                // Does nothing on an empty field. Otherwise the character before the cursor is
                // removed and the shorter text is searched afresh; searchWords skips the search
                // when the field is now empty.
                if (!TextUtils.isEmpty(wordInput.getText())) {
                    deleteLastChar();
                    searchWords(true, String.valueOf(wordInput.getText()));
                }
            }
        });

        initRecycler();
    }

    private void initRecycler() {
        recyclerView = (MyRecyclerView) findViewById(R.id.japanese_hwr_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.divider))
                .size(DensityUtils.dp2px(this, 1)).build();
        recyclerView.addItemDecoration(decoration);
        adapter = new DictPersonalCollectListAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        // Load-more asks for the next page of currentWord. The stopMore call in searchWords turns
        // it off once a page comes back short.
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                searchWords(false, currentWord);
            }
        });
        // Returning false leaves the event to the list, so it still scrolls while the panel hides.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    handWriteView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        // The text view is kept so searchWords can switch it between an empty-result message and
        // an end-of-list message.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_no_more, null);
        noMoreView = (TextView) view.findViewById(R.id.layout_no_more);
        adapter.setNoMore(view);
        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Calls resumeMore as soon as the error footer shows, which undoes the pauseMore
                // from a failed request.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {

            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DictWordDetailActivity.start(JapaneseHwrActivity.this, adapter.getItem(position));
            }
        });
    }

    /**
     * Inserts content at the selection start and moves the cursor past it: 'ab' with the cursor at
     * 1 and content 'x' becomes 'axb' with the cursor at 2. Selected text is kept, since only the
     * selection start is used.
     */
    public void insertText(CharSequence content) {
        int length = content.length();
        int start = wordInput.getSelectionStart();
        String input = wordInput.getText().toString();
        String front = input.substring(0, start);
        String end = input.substring(start, input.length());
        wordInput.setText(front + content + end);
        wordInput.setSelection(start+length);
    }

    /**
     * Removes the character just before the cursor, which is not always the field's last one. Does
     * nothing when the field is empty or the cursor is at 0: 'abc' with the cursor at 2 becomes
     * 'ac' with the cursor at 1.
     */
    private void deleteLastChar() {
        String input = wordInput.getText().toString();
        if (input.length() <= 0) return;
        if (wordInput.getSelectionStart() <= 0) return;
        int start = Math.max(wordInput.getSelectionStart()-1, 0);
        String front = input.substring(0, start);
        String end = input.substring(Math.min(start+1, input.length()), input.length());
        wordInput.setText(front + end);
        wordInput.setSelection(start);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes teardown on to the view's recognizer and engine.
        this.handWriteView.release();
    }

    /**
     * A fresh search resets to page 0 and scrolls to the top; otherwise the next page is
     * requested. An empty word returns before page is touched. The old page and word are captured
     * so onFailed can roll them back.
     */
    private void searchWords(final boolean fresh, final String word) {
        if (TextUtils.isEmpty(word)) return;
        final int previousPage = page;
        final String previousWord = currentWord;
        if (fresh) {
            page = 0;
            recyclerView.scrollToPosition(0);
        }
        else {
            page++;
        }
        currentWord = word;
        // The session token goes in a bearer header and the object id in the last path segment, so
        // getUser must return a user here.
        MyUser user = AccountHelper.getUser(this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        // The path holds the URL-encoded word, the page and a page size of 15, then the object id.
        // Example: word 'ab' on page 2 gives '/ab/2/15/' followed by the id.
        ApiClient.postJson(ApiUrls.nwordQuery + "/" + Uri.encode(word) + "/" + page + "/"
                + 15 + "/" + user.getObjectId(), headers, null, new ListCallback<DWordSearch>() {
            @Override
            public void onSuccess(List<DWordSearch> data) {
                // Stale reply: another word has been searched since this request was sent.
                if (!word.equals(currentWord)) return;
                // A fresh search replaces the list, and an empty first page switches the footer to
                // the not-found message.
                if (fresh) {
                    adapter.clear();
                    if (data.isEmpty()) {
                        noMoreView.setText("暂未收录该词~");
                    }
                    else {
                        noMoreView.setText("没有更多啦~");
                    }
                }
                else {
                    noMoreView.setText("没有更多啦~");
                }
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
                // A short page marks the end: 15 rows keep load-more on, while 7 rows stop it.
                if (data.size() < 15) {
                    adapter.stopMore();
                }
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                if (!word.equals(currentWord)) return;
                ToastUtil.showToast(JapaneseHwrActivity.this, apiResult.getMessage());
                recyclerView.setRefreshing(false);
                // Undoes the page change so the next load-more asks for the same page again. A
                // failed fresh search leaves the rows shown with their word and page; with none,
                // page becomes -1 and the retry asks for page 0.
                if (fresh && adapter.getCount() > 0) {
                    page = previousPage;
                    currentWord = previousWord;
                } else {
                    page--;
                }
                adapter.pauseMore();
            }
        });
    }
}
