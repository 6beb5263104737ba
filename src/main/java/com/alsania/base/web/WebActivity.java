/*
 * Shows one web page in a WebView with a toolbar and a loading bar. startFromActivity and
 * startFromContext store the address under the extra "intent_key_web_url". onCreate finishes at
 * once if that extra is empty; otherwise it sets up the toolbar and WebView and loads the address.
 * The page title, cut to ten characters, becomes the toolbar title, and downloads are handed to
 * another app. Back, from the key or the toolbar icon, steps back through page history before
 * closing.
 */
package com.alsania.base.web;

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
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.kakajapan.word.R;
import app.ThemedActivity;
import app.ViewIds;

public class WebActivity extends ThemedActivity {

    public static void startFromActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("intent_key_web_url", url);
        activity.startActivity(intent);
    }

    public static void startFromContext(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("intent_key_web_url", url);
        // startActivity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, because there
        // is no current task to join.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private WebView webView;
    private String webUrl;

    /**
     * Shared by the toolbar navigation icon and the Back key so that both behave the same.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private boolean readUrlFromIntent() {
        // Same key the start methods write; webUrl is later loaded by initWebView.
        webUrl = getIntent().getStringExtra("intent_key_web_url");
        return !TextUtils.isEmpty(webUrl);
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(ViewIds.web_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                goBackOrFinish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initWebView();
    }

    private void initWebView() {
        progressBar = (ProgressBar) findViewById(ViewIds.web_progress);
        webView = (WebView) findViewById(ViewIds.web_web_view);
        WebSettings settings = webView.getSettings();

        // Pages are always fetched from the network, never from the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // A 14-character title shows its first 10 characters plus "...", while titles of
                // 10 characters or fewer stay whole.
                if (title.length() > 10) {
                    title = title.substring(0, 10) + "...";
                }

                toolbar.setTitle(title);
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown at each page start and hidden on finish, error or SSL error, so the bar
                // follows the latest load.
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                progressBar.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error stops that page from loading, and the user is not asked.
                handler.cancel();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in this same WebView and returning true keeps link navigation
                // inside this activity.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The download URL is handed to whichever app handles ACTION_VIEW; if none exists,
                // the exception is caught and nothing happens.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app available to open this download
                }
            }
        });

        webView.loadUrl(webUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the URL check because initViews looks up views from this layout; a subclass
        // can override initLayout to supply a layout with the same view ids.
        initLayout();

        if (!readUrlFromIntent()) {
            finish();
            return;
        }

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCoded, KeyEvent event) {
        // Consumes Back so that it steps through page history first; other keys keep their default
        // handling.
        if (keyCoded == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }

        return super.onKeyDown(keyCoded, event);
    }

    protected void initLayout() {
        setContentView(R.layout.layout_web);
    }
}
