/*
 * Runs the lyrics home screen, wiring the search, transform, collect, upload and share entries to
 * one click handler. It also fills a flow layout with recommended song names fetched from the
 * server, and each name becomes a button that opens the search screen with its own text as the
 * keyword. The recommendation request is held as a subscription so onDestroy can cancel it. This
 * keeps a late reply from adding buttons to a closed screen.
 */
package com.selverel.cookbook.module.lyrics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.FlowLayout;
import com.selverel.cookbook.module.lyrics.collect.LyricsCollectActivity;
import com.selverel.cookbook.module.lyrics.transform.LyricsTransformActivity;
import com.selverel.cookbook.module.lyrics.upload.LyricsUploadActivity;
import com.kakajapan.word.R;
import com.alsania.base.common.view.ColorButton;

import app.ThemedActivity;
import app.net.ApiClient;
import app.share.ShareUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

import java.util.ArrayList;
import java.util.List;

public class LyricsMainActivity extends ThemedActivity implements View.OnClickListener {

    private Subscription subscription;

    private void openUpload() {
        LyricsUploadActivity.start(this);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LyricsMainActivity.class));
    }

    /**
     * Appends one inflated button per string and never clears the layout, so each call adds to any
     * buttons already there. The click handler reads the button's current text rather than the
     * loop variable, so the keyword always matches what the button shows.
     */
    private void showRecommends(List<String> recommends) {
        FlowLayout layout = (FlowLayout) findViewById(R.id.lyrics_main_layout_flow);
        for (String item : recommends) {
            ColorButton view = (ColorButton) LayoutInflater.from(this)
                    .inflate(R.layout.item_lyrics_recommend, layout, false);
            view.setText(item);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CharSequence keyword = ((ColorButton) v).getText();
                    LyricsSearchActivity.start(LyricsMainActivity.this, String.valueOf(keyword));
                }
            });
            layout.addView(view);
        }
    }

    private void loadRecommends() {
        subscription = new ApiClient<LyricsRecommend>()
                .requestList(ApiUrls.lyricsRecommend, null, null, LyricsRecommend.class)
                .map(new Func1<List<LyricsRecommend>, List<String>>() {
                    // Keeps only the song name of each recommendation, in the order received;
                    // duplicates are kept as they come.
                    public List<String> call(List<LyricsRecommend> data) {
                        List<String> songs = new ArrayList<>();
                        for (LyricsRecommend item : data) {
                            songs.add(item.getSong());
                        }
                        return songs;
                    }
                }).subscribe(new Subscriber<List<String>>() {
                    // Errors are swallowed: after a failed request the flow layout stays empty and
                    // no message is shown.
                    public void onError(Throwable e) {
                    }

                    public void onNext(List<String> list) {
                        // A null or empty list adds nothing, so no empty row of buttons appears.
                        if (list != null && !list.isEmpty()) {
                            showRecommends(list);
                        }
                    }

                    public void onCompleted() {
                    }
                });
    }

    private void bindClickListeners() {
        findViewById(R.id.lyrics_main_txt_search).setOnClickListener(this);
        findViewById(R.id.lyrics_main_layout_transform).setOnClickListener(this);
        findViewById(R.id.lyrics_main_layout_collect).setOnClickListener(this);
        findViewById(R.id.lyrics_main_layout_upload).setOnClickListener(this);
        findViewById(R.id.lyrics_main_layout_share).setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.lyrics_main_layout_toolbar);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void initViews() {
        initToolbar();
        bindClickListeners();
    }

    private void openCollect() {
        LyricsCollectActivity.start(this);
    }

    private void openSearch() {
        // Opens search with an empty keyword, unlike the recommendation buttons, which pass their
        // own text.
        LyricsSearchActivity.start(this, "");
    }

    private void share() {
        // Shares fixed image and download addresses together with the share type and description
        // strings from resources.
        ShareUtils.share(
                this,
                getString(R.string.share_type),
                getString(R.string.share_desc),
                "https://files.example/image/256.png",
                "https://a.app.qq.com/o/simple.jsp?pkgname=com.kakajapan.word"
        );
    }

    private void openTransform() {
        LyricsTransformActivity.start(this);
    }

    public void onClick(View v) {
        // The five ids registered in bindClickListeners each map to one screen or action; any
        // other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.lyrics_main_layout_collect:
                openCollect();
                break;
            case R.id.lyrics_main_layout_share:
                share();
                break;
            case R.id.lyrics_main_layout_transform:
                openTransform();
                break;
            case R.id.lyrics_main_layout_upload:
                openUpload();
                break;
            case R.id.lyrics_main_txt_search:
                openSearch();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_main);
        initViews();
        // The request starts after the views exist, since its reply looks up the flow layout by
        // id.
        loadRecommends();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops a pending reply from calling showRecommends
        // on a destroyed screen.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
