/*
 * Shows the signed-in user's uploaded lyrics as a paged list with pull-to-refresh, and lets the
 * user open, delete and edit entries. onCreate builds the toolbar and list, then calls
 * loadLyrics(true). Showing the load-more footer calls loadLyrics(false), and a pull sets
 * pageIndex to 0 before reloading. Every request sends the user's object id and a Bearer session
 * token. A tap opens the detail screen and a long press asks before deleting. Edit results that
 * reach onActivityResult are copied onto the list item with the same object id.
 */
package com.selverel.cookbook.module.lyrics.upload;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.lyrics.Lyrics2;
import com.selverel.cookbook.module.lyrics.detail.LyricsDetailActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricsUploadActivity extends ThemedActivity {

    private LyricsUploadAdapter adapter;
    /**
     * Sent as "page" and starts at 0. It goes up by one after each successful load and is set back
     * to 0 only by pull-to-refresh.
     */
    private int pageIndex;
    private PageTipsView tipsView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LyricsUploadActivity.class));
    }

    /**
     * With reset=true the response replaces the adapter content; with false it is appended. The
     * loading tip shows only when a reset starts on an empty list, so a refresh keeps any existing
     * rows visible.
     */
    private void loadLyrics(final boolean reset) {
        if(reset && adapter.getCount() == 0) {
            tipsView.showLoading();
        }

        // With no signed-in user the screen closes instead of sending a request.
        MyUser user = AccountHelper.getUser(this);
        if (user == null) {
            ToastUtil.showToast(this, "未登录~");
            finish();
            return;
        }

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", user.getObjectId());
        // Page size is fixed at 15. For example, after two successful loads pageIndex is 2, so
        // this request asks for page 2.
        paramsMap.put("size", String.valueOf(15));
        paramsMap.put("page", String.valueOf(pageIndex));

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + user.getSessionToken());

        // The user id goes both in the URL path and in the JSON body.
        ApiClient.postJson(ApiUrls.vipLyricsUpload + "/" + user.getObjectId(), headerMap, paramsMap, new ListCallback<LyricsUpload>() {
            @Override
            public void onFailed(ApiResult result) {
                // The response can arrive after the activity has started closing, so UI work is
                // skipped then.
                if(isFinishing()) {
                    return;
                }

                ToastUtil.showToast(LyricsUploadActivity.this, result.getMessage());
                // Halts load-more after a failure; the error listener set in initRecyclerView
                // calls resumeMore again.
                adapter.pauseMore();
                if (adapter.getCount() == 0) {
                    tipsView.showError();
                }
            }

            @Override
            public void onSuccess(List<LyricsUpload> lyricsList) {
                // This runs before the branches, so even an empty page moves the index forward.
                pageIndex++;
                // The empty tip is shown when the response is empty and either this is a reset or
                // the list is empty. Otherwise the content view stays.
                if (lyricsList.isEmpty() && (reset || adapter.getCount() == 0)) {
                    adapter.clear();
                    tipsView.showEmpty();
                } else {
                    tipsView.showContent();
                    // Example: a reset that returns 5 items over 3 existing rows clears the 3 and
                    // then adds the 5.
                    if(reset) {
                        adapter.clear();
                    }
                    adapter.addAll(lyricsList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Deletes on the server first and removes the row locally only after the server reports
     * success.
     */
    private void deleteLyrics(final int position) {
        Map<String, String> paramsMap = new HashMap<>();
        // The item is captured now, so the later removal targets this object even if the list has
        // shifted by the time the reply arrives.
        final LyricsUpload item = adapter.getItem(position);
        paramsMap.put("objectId", item.getObjectId());
        MyUser user = AccountHelper.getUser(this);
        if (user == null) {
            ToastUtil.showToast(this, "未登录~");
            finish();
            return;
        }
        paramsMap.put("userId", user.getObjectId());

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.vipLyricsUploadDelete + "/" + user.getObjectId(), headerMap, paramsMap, new ResultCallback<Void>() {
            @Override
            public void onFailed(ApiResult result) {
                if(isFinishing()) {
                    return;
                }

                ToastUtil.showToast(LyricsUploadActivity.this, result.getMessage());
            }

            @Override
            public void onSuccess(Void data) {
                if(isFinishing()) {
                    return;
                }

                ToastUtil.showToast(LyricsUploadActivity.this, "删除歌词成功~");
                // Removal is by object rather than by position, matching the item captured before
                // the request.
                adapter.remove(item);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the positive button deletes; the negative button has no listener and just closes the
     * dialog.
     */
    private void confirmDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteLyrics(position);
            }
        });
        builder.setTitle("提示");
        builder.setMessage("删除该歌词？");
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Builds a new Lyrics2 from the item at position, one field at a time, for the detail screen.
     */
    private Lyrics2 toLyrics(int position) {
        LyricsUpload lyrics = adapter.getItem(position);

        Lyrics2 result = new Lyrics2();
        result.setSong(lyrics.getSong());
        result.setSinger(lyrics.getSinger());
        result.setLyricist(lyrics.getLyricist());
        result.setComposer(lyrics.getComposer());
        result.setAlbum(lyrics.getAlbum());
        result.setCover(lyrics.getCover());
        result.setLyric(lyrics.getLyric());
        result.setLyricSplit(lyrics.getLyricSplit());
        result.setLyricKana(lyrics.getLyricKana());
        result.setLyricsUrl(lyrics.getLyricsUrl());
        result.setState(lyrics.getState());
        return result;
    }

    private void initRecyclerView() {
        EasyRecyclerView recyclerView = findViewById(R.id.lyrics_collect_list);
        recyclerView.setRefreshingColorResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new LyricsUploadAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is the only path that sets pageIndex back to 0 before a reset
                // load.
                pageIndex = 0;
                loadLyrics(true);
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LyricsDetailActivity.start(LyricsUploadActivity.this, toLyrics(position));
            }
        });

        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                confirmDelete(position);
                // Returning true marks the long press as handled.
                return true;
            }
        });

        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // Runs when the footer comes into view and appends the next page.
                loadLyrics(false);
            }

            @Override
            public void onMoreClick() {

            }
        });

        adapter.setNoMore(R.layout.layout_no_more);

        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Showing the error footer turns load-more back on after pauseMore in onFailed.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
            }
        });

        tipsView = findViewById(R.id.lyrics_collect_layout_tips);
        tipsView.setTips(0, "你还没有上传歌词哦~", "可以把歌词转换后的结果或在歌词详情中点击上传哦~");
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry reloads with reset=true but leaves pageIndex as it is.
                loadLyrics(true);
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.lyrics_collect_layout_toolbar);
        toolbar.setTitle("我的歌词");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initRecyclerView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 10086 and 10087 carry results from the info and lyrics edit screens. Each branch
        // also needs RESULT_OK and non-null data.
        if(requestCode == 10086 && resultCode == Activity.RESULT_OK && data != null) {
            // Apply the edited song info to the matching list item
            Serializable serializable = data.getExtras().getSerializable("result_key_lyrics_info_entity");
            if(serializable instanceof Lyrics2) {
                Lyrics2 lyrics = (Lyrics2) serializable;
                // Only the first item with an equal object id is updated, because the loop breaks
                // right after notifying.
                for (LyricsUpload item : adapter.getAllData()) {
                    if(item.getObjectId().equals(lyrics.getObjectId())) {
                        item.setSong(lyrics.getSong());
                        item.setSinger(lyrics.getSinger());
                        item.setLyricsUrl(lyrics.getLyricsUrl());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if(requestCode == 10087 && resultCode == Activity.RESULT_OK && data != null) {
            // Apply the edited lyrics text to the matching list item
            Serializable serializable = data.getExtras().getSerializable("result_key_lyrics_entity");
            if(serializable instanceof Lyrics2) {
                Lyrics2 lyrics = (Lyrics2) serializable;
                for (LyricsUpload item : adapter.getAllData()) {
                    if(item.getObjectId().equals(lyrics.getObjectId())) {
                        item.setLyric(lyrics.getLyric());
                        item.setLyricSplit(lyrics.getLyricSplit());
                        item.setLyricKana(lyrics.getLyricKana());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else {
            // Any other request code or result falls through to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, which looks views up by id. initViews must
        // run before loadLyrics, which uses adapter and tipsView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_collect);
        initViews();
        loadLyrics(true);
    }
}
