/*
 * Displays one Lyrics2 passed in the intent as lyric text with kana or romaji readings, and for
 * some entries a web page loaded from the server. onCreate reads the extra and closes the screen
 * if it is missing, builds the toolbar and views, and then loadLyrics fills them in. Both setup
 * steps read lyrics, so the extra must be read first. Entries with an objectId get a collect menu
 * item that posts to the server, and they render from the split lyric text. Entries without one
 * render their own lyric text and, if they carry a lyrics URL, load a server page in the WebView
 * with the session's bearer token. The romaji/kana choice is stored through KanaTypeStore as 0 or
 * 1 and is shared with the switch.
 */
package com.selverel.cookbook.module.lyrics.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.common.utils.view.SwitchView;
import com.selverel.cookbook.module.kana.util.KanaConverter;
import com.selverel.cookbook.module.lyrics.Lyrics2;
import com.selverel.cookbook.module.lyrics.edit.LyricsInfoEditActivity;
import com.selverel.cookbook.module.lyrics.transform.KanaTypeStore;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LyricsDetailActivity extends ThemedActivity {

    /**
     * Preference flag recording that the editor tip was acknowledged; once it is set the tip is
     * not shown again.
     */
    private static final String LYRICS_EDIT_TIPS_KEY = "key_lyrics_upload_tips";

    /**
     * Entity read from the intent; initViews, initToolbar and loadLyrics dereference it, so they
     * run only after readLyricsExtra succeeds.
     */
    private Lyrics2 lyrics;
    private KanaView2 lyricView;
    private TextView titleView, singerView;
    private WebView webView;
    /**
     * Holds the upload button and is shown or hidden together with the web view.
     */
    private View bottomLayout;

    /**
     * Turn to the editor page
     */
    private void openEditor() {
        // The tip is shown only for entries with an objectId and only until it is acknowledged.
        // The dialog cannot be cancelled, so its button, which saves the flag and opens the
        // editor, is the only way on. In every other case the editor opens directly.
        if (!TextUtils.isEmpty(lyrics.getObjectId()) && !PrefUtils.getBoolean2(this, LYRICS_EDIT_TIPS_KEY)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("温馨提示");
            builder.setMessage("把歌词添加到我的自制歌词，可以通过上传歌曲文件实现播放歌曲功能，如无需播放，可直接点击右上角收藏该歌词即可哦~");
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PrefUtils.putBoolean2(LyricsDetailActivity.this, LYRICS_EDIT_TIPS_KEY, true);
                    LyricsInfoEditActivity.start2(LyricsDetailActivity.this, lyrics);
                }
            });
            builder.show();
        } else {
            LyricsInfoEditActivity.start2(this, lyrics);
        }
    }

    /**
     * Turn to the detail page
     */
    public static void start(Activity activity, Lyrics2 lyrics) {
        Intent intent = new Intent(activity, LyricsDetailActivity.class);
        // readLyricsExtra accepts this extra back only as a Serializable Lyrics2 under the same
        // key.
        intent.putExtra("intent_key_lyrics_entity", lyrics);
        activity.startActivity(intent);
    }

    /**
     * Adds this entry to the user's collection on the server, posting lyricsId and userId with the
     * bearer token; the result is only reported by toast. It is reached only from the toolbar
     * menu, which exists only for entries with an objectId.
     */
    private void collect() {
        MyUser user = AccountHelper.getUser(this);
        Map<String, String> data = new HashMap<>();
        data.put("lyricsId", lyrics.getObjectId());
        data.put("userId", user.getObjectId());

        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.vipLyricsCollectAdd + "/" + user.getObjectId(), header, data, new
                ResultCallback<Void>() {
                    @Override
                    public void onFailed(ApiResult result) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(LyricsDetailActivity.this, result.getMessage());
                    }

                    @Override
                    public void onSuccess(Void data) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(LyricsDetailActivity.this, "收藏成功~");
                    }
                });
    }

    /**
     * Returns false when the extra is absent or of another type, and onCreate then closes the
     * screen.
     */
    private boolean readLyricsExtra() {
        Serializable serializable = getIntent().getSerializableExtra("intent_key_lyrics_entity");
        if (serializable instanceof Lyrics2) {
            lyrics = (Lyrics2) serializable;
            return true;
        }
        return false;
    }

    private void initViews() {
        titleView = findViewById(R.id.lyrics_detail_txt_song);
        singerView = findViewById(R.id.lyrics_detail_txt_singer);
        lyricView = findViewById(R.id.lyrics_detail_kanaview_lyric);

        SwitchView switchView = findViewById(R.id.lyrics_detail_switch);
        switchView.setTabTexts("罗马音", "平假名");
        switchView.setOnTabClickListener(new SwitchView.TabClickListener() {
            @Override
            public void onLeftTabClick() {
                // The preference is saved before the load check, so the choice is kept even when
                // the lyrics are not ready yet.
                KanaTypeStore.setKanaType(LyricsDetailActivity.this, 0);
                if (lyrics == null || TextUtils.isEmpty(lyrics.getLyricSplit())) {
                    ToastUtil.showToast(LyricsDetailActivity.this, "歌词正在加载中~");
                } else {
                    // Romaji mode converts the kana readings with romanizeHyphenated and passes
                    // true; kana mode passes the readings unchanged with false.
                    lyricView.setKanaWordsWithHighlight(lyrics.getLyricSplit(), KanaConverter.romanizeHyphenated(lyrics.getLyricKana()), null, true);
                }
            }

            @Override
            public void onRightTabClick() {
                KanaTypeStore.setKanaType(LyricsDetailActivity.this, 1);
                if (lyrics == null || TextUtils.isEmpty(lyrics.getLyricSplit())) {
                    ToastUtil.showToast(LyricsDetailActivity.this, "歌词正在加载中~");
                } else {
                    lyricView.setKanaWordsWithHighlight(lyrics.getLyricSplit(), lyrics.getLyricKana(), null, false);
                }
            }
        });

        // The switch is adjusted only when the stored type is not 0, which moves it off the left
        // (romaji) tab.
        if (!isRomajiMode()) {
            switchView.setLeftSelected(false);
        }

        bottomLayout = findViewById(R.id.lyrics_detail_layout_bottom);
        View uploadButton = findViewById(R.id.lyrics_detail_btn_upload);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });
        // The upload area is shown for entries with an objectId or without a song title; an entry
        // with a song but no objectId keeps its layout default here, though initWebView may show
        // the area later.
        if (!TextUtils.isEmpty(lyrics.getObjectId()) || TextUtils.isEmpty(lyrics.getSong())) {
            bottomLayout.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.VISIBLE);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.lyrics_detail_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only entries with an objectId get the collect menu, so collect() has an id to send.
        if (!TextUtils.isEmpty(lyrics.getObjectId())) {
            toolbar.inflateMenu(R.menu.menu_lyrics_detail);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.menu_home_collect) {
                        collect();
                    }
                    return false;
                }
            });
        }
    }

    private void initPage() {
        initToolbar();
        initViews();
    }

    private void initWebView() {
        webView = findViewById(R.id.lyrics_detail_web);
        WebSettings webSettings = webView.getSettings();

        // JavaScript is enabled for the server page that loadLyrics requests.
        webSettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // hide page when lyrics not exist
                if (title.contains("404")) {
                    webView.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load inside this WebView instead of being handed to another app; returning
                // true marks the URL as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On a certificate error the load is cancelled, not continued, and the web view
                // and upload area are hidden.
                handler.cancel();
                webView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // This older overload hides the page and upload area on a load error, while the
                // newer overload below only passes the error to the default handling.
                webView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads are passed to whatever app can view the URL; if none is installed, the
                // request is dropped.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app available to open this download
                }
            }
        });
        // 0 as an ARGB color is fully transparent, so the activity background shows through the
        // page.
        webView.setBackgroundColor(0); // 设置背景色
        webView.getSettings().setAppCacheEnabled(true);
        // Both views are made visible here because bottomLayout may still be hidden after
        // initViews; initViews must have run first so that bottomLayout is set.
        webView.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    private boolean isRomajiMode() {
        // 0 means romaji, matching the left tab; any other stored value means kana.
        return KanaTypeStore.getKanaType(this) == 0;
    }

    /**
     * Fills the views along one of two paths chosen by objectId. Without an objectId, the titles
     * are hidden unless both song and singer are present, the lyric renders if lyric text exists,
     * and a lyrics URL triggers the web page. With an objectId, nothing is filled in until the
     * split lyric text is non-empty.
     */
    private void loadLyrics() {
        if (TextUtils.isEmpty(lyrics.getObjectId())) {
            if (TextUtils.isEmpty(lyrics.getSong()) || TextUtils.isEmpty(lyrics.getSinger())) {
                singerView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(lyrics.getSong());
                singerView.setText(lyrics.getSinger());
            }

            if (!TextUtils.isEmpty(lyrics.getLyric())) {
                if (isRomajiMode()) {
                    lyricView.setKanaWordsWithHighlight(lyrics.getLyricSplit(), KanaConverter.romanizeHyphenated(lyrics.getLyricKana()), null, true);
                } else {
                    lyricView.setKanaWordsWithHighlight(lyrics.getLyricSplit(), lyrics.getLyricKana(), null, false);
                }
            }
            if (!TextUtils.isEmpty(lyrics.getLyricsUrl())) {
                initWebView();
                // The session token authorizes the request; the WebView fetches this user's upload
                // endpoint, and the file location travels in the lyricsUrl header.
                MyUser user = AccountHelper.getUser(this);
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "Bearer " + user.getSessionToken());
                String urlStr = lyrics.getLyricsUrl();
                if (!urlStr.startsWith("https://")) {
                    urlStr = FileUrls.baseUrl + "/" + urlStr;
                }
                header.put("lyricsUrl", urlStr);
                webView.loadUrl(ApiUrls.vipLyricsUploadUrl + "/" + user.getObjectId(), header);
            }
        } else if (!TextUtils.isEmpty(lyrics.getLyricSplit())) {
            titleView.setText(lyrics.getSong());
            singerView.setText(lyrics.getSinger());

            if (isRomajiMode()) {
                lyricView.setKanaWordsWithHighlight(lyrics.getLyricSplit(), KanaConverter.romanizeHyphenated(lyrics.getLyricKana()), null, true);
            } else {
                lyricView.setKanaWordsWithHighlight(lyrics.getLyricSplit(), lyrics.getLyricKana(), null, false);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyrics_detail);
        // A missing or mistyped extra closes the screen before any view reads lyrics.
        if (!readLyricsExtra()) {
            finish();
            return;
        }
        // The views must exist before loadLyrics writes into them.
        initPage();
        loadLyrics();

    }

    @Override
    protected void onDestroy() {
        // webView is set only if initWebView ran; destroy comes last because the view cannot be
        // used after it.
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        super.onDestroy();
    }
}
