/*
 * Shows the signed-in user's collected lyrics as a paged, pull-to-refresh list, and lets a long
 * press remove an entry after confirmation. onCreate builds the toolbar, the list and an optional
 * ad banner, then loads the first page. Scrolling to the load-more footer fetches the next page,
 * and tapping a row opens LyricsDetailActivity. Each request posts the user id, page size and page
 * number with a bearer token from the stored session. Responses fill two parallel lists in the
 * same order: collects keeps the records and the adapter keeps their Lyrics2, so an adapter
 * position is also an index into collects.
 */
package com.selverel.cookbook.module.lyrics.collect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.ads.AdConfig;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.lyrics.Lyrics2;
import com.selverel.cookbook.module.lyrics.LyricsSearchAdapter;
import com.selverel.cookbook.module.lyrics.detail.LyricsDetailActivity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.ad.banner.MixedBannerView;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricsCollectActivity extends ThemedActivity {

    private EasyRecyclerView lyricsList;
    private LyricsSearchAdapter adapter;
    /**
     * Zero-based page number for the next request; it is incremented after each successful load
     * and reset to 0 only by pull-to-refresh.
     */
    private int page;
    private PageTipsView tipsView;
    private MixedBannerView adBanner;
    /**
     * Records backing the adapter rows one-for-one, created on the first successful load;
     * cancelCollect looks records up here by adapter position.
     */
    private List<LyricsCollect> collects;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LyricsCollectActivity.class));
    }

    /**
     * Fetches one page of collections: refresh true replaces the list and false appends to it. The
     * full-page loading tip appears only when nothing is shown yet, so rows already on screen stay
     * visible during a refresh.
     */
    private void loadCollects(final boolean refresh) {
        if (refresh && adapter.getCount() == 0) {
            tipsView.showLoading();
        }
        MyUser user = AccountHelper.getUser(this);
        // Without a session there is no token to send, so the screen shows a toast and closes
        // instead of sending the request.
        if (user == null) {
            ToastUtil.showToast(this, "未登录~");
            finish();
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("userId", user.getObjectId());
        // Page size is fixed at 15, so with page 2 the server is asked for the third block of 15
        // records.
        data.put("size", String.valueOf(15));
        data.put("page", String.valueOf(page));

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.vipLyricsCollect + "/" + user.getObjectId(), header, data, new ListCallback<LyricsCollect>() {
            @Override
            public void onFailed(ApiResult result) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToast(LyricsCollectActivity.this, result.getMessage());
                // pauseMore stops automatic load-more so a failed page is not requested again
                // right away; an empty list falls back to the full-page error tip, whose retry
                // reloads with refresh true.
                adapter.pauseMore();
                if (adapter.getCount() == 0) {
                    tipsView.showError();
                }
            }

            @Override
            public void onSuccess(List<LyricsCollect> list) {
                // This local list shadows the lyricsList view field and holds only this page's
                // lyrics.
                List<Lyrics2> lyricsList = new ArrayList<>();
                if (collects == null) {
                    collects = new ArrayList<>();
                }
                if (refresh) {
                    collects.clear();
                }
                // Null records and records without lyrics are left out of both lists alike, which
                // keeps positions aligned.
                for (LyricsCollect collect : list) {
                    if (collect != null && collect.getLyrics() != null) {
                        collects.add(collect);
                        lyricsList.add(collect.getLyrics());
                    }
                }
                // page advances even when the page came back empty or fully filtered.
                page++;

                // The empty tip appears only for a refresh that yields no lyrics, or a load into
                // an empty adapter; a load-more that returns 0 items while 15 rows are shown keeps
                // the content visible.
                if (lyricsList.isEmpty() && (refresh || adapter.getCount() == 0)) {
                    tipsView.showEmpty();
                } else {
                    tipsView.showContent();
                }

                // The adapter is cleared only now that the response has arrived, so old rows stay
                // on screen while the refresh runs; collects was cleared above, so both lists
                // restart together.
                if (refresh) {
                    adapter.clear();
                }
                adapter.addAll(lyricsList);
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Deletes the record at the given adapter position on the server, then removes it locally; the
     * bounds check rejects positions with no matching record, for example before any page has
     * loaded.
     */
    private void cancelCollect(final int pos) {
        if (collects == null || collects.isEmpty() || pos < 0 || pos >= collects.size()) {
            ToastUtil.showToast(this, "取消收藏出现意外了~");
            return;
        }
        Map<String, String> data = new HashMap<>();
        // The record is captured now, so the success callback removes this exact object even if
        // the lists change while the request is in flight.
        final LyricsCollect collect = collects.get(pos);
        data.put("lyricsCollectId", collect.getObjectId());

        MyUser user = AccountHelper.getUser(this);
        if (user == null) {
            ToastUtil.showToast(this, "未登录~");
            finish();
            return;
        }
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.vipLyricsCollectDelete + "/" + user.getObjectId(), header, data, new ResultCallback<Void>() {
            @Override
            public void onFailed(ApiResult result) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToast(LyricsCollectActivity.this, result.getMessage());
            }

            @Override
            public void onSuccess(Void data) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToast(LyricsCollectActivity.this, "成功取消收藏");
                // Removal goes by object rather than by position, from both the adapter and
                // collects, so the remaining rows stay aligned.
                adapter.remove(collect.getLyrics());
                collects.remove(collect);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Asks for confirmation before cancelCollect; the negative button has a null listener, so it
     * only dismisses the dialog.
     */
    private void confirmCancel(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelCollect(pos);
            }
        });
        builder.setTitle("提示");
        builder.setMessage("取消收藏该歌词？");
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    /**
     * The banner is added only when AdConfig enables it; otherwise adBanner stays null and
     * onDestroy skips it.
     */
    private void initAd() {
        if (!AdConfig.isTranslateAdEnabled()) {
            return;
        }
        FrameLayout layout = findViewById(R.id.lyrics_collect_layout_ad);
        adBanner = new MixedBannerView(this);
        layout.addView(adBanner);
    }

    private void initList() {
        lyricsList = findViewById(R.id.lyrics_collect_list);
        lyricsList.setRefreshingColorResources(R.color.colorPrimary, R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorAccent);
        lyricsList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LyricsSearchAdapter(this);
        lyricsList.setAdapterWithProgress(adapter);

        lyricsList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page before the list is replaced.
                page = 0;
                loadCollects(true);
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LyricsDetailActivity.start(LyricsCollectActivity.this, adapter.getItem(position));
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                confirmCancel(position);
                return true;
            }
        });

        // The load-more footer requests the next page when it comes into view, passing refresh
        // false so results are appended.
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                loadCollects(false);
            }

            @Override
            public void onMoreClick() {

            }
        });

        adapter.setNoMore(R.layout.layout_no_more);

        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Showing the error footer calls resumeMore at once, which turns load-more back on
                // after pauseMore in onFailed.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {

            }
        });

        tipsView = findViewById(R.id.lyrics_collect_layout_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                // Retry reloads as a refresh but keeps the current page value.
                loadCollects(true);
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.lyrics_collect_layout_toolbar);
        toolbar.setTitle("我的收藏");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initList();
        initAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_collect);
        initViews();
        // The first page is requested after initViews because loadCollects uses the adapter and
        // tipsView that initList creates; page is still 0 here.
        loadCollects(true);
    }

    @Override
    protected void onDestroy() {
        if (adBanner != null) {
            adBanner.refresh();
        }
        super.onDestroy();
    }
}
