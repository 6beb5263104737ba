/*
 * Shows one journal page in a WebView, taking its URL from an intent extra set by either start
 * method. Without a usable URL, onCreate finishes the screen before any view is set up. The
 * toolbar, the web view and an optional banner ad are set up in that order. The toolbar's title
 * follows the page title, and a progress bar tracks page loads. The back key and the toolbar's
 * navigation button both go through goBackOrFinish, which steps back through the web history
 * before closing the screen.
 */
package com.selverel.cookbook.module.travelJournal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.ads.AdConfig;
import com.kakajapan.word.R;
import com.alsania.base.ad.banner.BaseBannerView;
import com.alsania.base.ad.banner.MixedBannerView;

import app.ThemedActivity;

public class TravelJournalDetailActivity extends ThemedActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private BaseBannerView bannerView;

    private String url;

    private Toolbar toolbar;

    /**
     * Activity overload, used by the list fragment. The URL travels as an intent extra that
     * readIntentUrl reads back under the same key.
     */
    public static void start(Activity activity, String url) {
        Intent starter = new Intent(activity, TravelJournalDetailActivity.class);
        starter.putExtra("intent_key_web_url", url);
        activity.startActivity(starter);
    }

    /**
     * Overload for any Context, such as a pager page's view context. Starting an activity from
     * outside an Activity needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, TravelJournalDetailActivity.class);
        starter.putExtra("intent_key_web_url", url);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    /**
     * 返回或关闭
     */
    private void goBackOrFinish() {
        // Returns to the previous web page while there is one, and closes the screen only when the
        // history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private boolean readIntentUrl() {
        url = getIntent().getStringExtra("intent_key_web_url");
        // A missing or empty extra yields false, and onCreate then finishes without creating the
        // web view.
        return !TextUtils.isEmpty(url);
    }

    private void addBannerAd() {
        // When the ad is disabled, bannerView stays null, which is what onDestroy checks.
        if (!AdConfig.isJournalDetailAdEnabled()) {
            return;
        }
        ((FrameLayout) findViewById(R.id.travel_journal_detail_layout_banner_ad))
                .addView(bannerView = new MixedBannerView(this));
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.travel_journal_detail_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
    }

    private void initViews() {
        // The toolbar must be found before initWebView starts loading, because the title callback
        // writes to it.
        initToolbar();
        initWebView();
        addBannerAd();
    }

    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.travel_journal_detail_progress);
        webView = (WebView) findViewById(R.id.travel_journal_detail_web_view);
        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String outputTitle = title;
                // Long titles are cut to ten characters: a 14-character title shows its first ten
                // characters followed by "...".
                if (title.length() > 10) {
                    outputTitle = title.substring(0, 10) + "...";
                }
                toolbar.setTitle(outputTitle);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading links with any other scheme, and
                // nothing else opens them. Returning false lets the WebView load http and https
                // links itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, and the spinner is hidden here so it
                // does not stay on screen.
                handler.cancel();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                progressBar.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar stays visible from page start until onPageFinished or onReceivedError
                // hides it.
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                //处理下载事件
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // The download URL is handed to any app that can view it. If no such app exists,
                // the exception is caught and nothing happens.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app available to open this download
                }
            }
        });

        // Loads the URL stored by readIntentUrl, which onCreate runs before initViews.
        webView.loadUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_travel_journal_detail);
        // The check runs after setContentView but before initViews, so nothing reads a missing
        // URL.
        if (!readIntentUrl()) {
            finish();
            return;
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Null when the banner ad was disabled and never added.
        if (bannerView != null) {
            bannerView.refresh();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it walks back through the web history instead of
        // closing the screen at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
