/*
 * Shows one web page, passed in by URL, inside an in-app WebView with a toolbar and a loading bar.
 * When the URL extra is missing or empty the activity closes at once. Otherwise the toolbar shows
 * the page title, links keep loading inside the same view, SSL errors cancel the load, and
 * downloads are handed to another app. The back key and the toolbar's navigation button step back
 * through the page history before closing the activity.
 */
package com.selverel.cookbook.module.find;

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

import app.ThemedActivity;

import com.kakajapan.word.R;
import com.alsania.base.web.WebActivity;

/**
 * @Description 推荐阅读
 */

public class FindRecommendActivity extends ThemedActivity {

  private WebView webView;
  private Toolbar toolbar;
  private ProgressBar progressBar;

  private String url;

  /**
   * Both starters pass the URL under the same extra key that readUrlFromIntent reads.
   */
  public static void start(Activity context, String url) {
    Intent starter = new Intent(context, FindRecommendActivity.class);
    starter.putExtra("intent_key_web_url", url);
    context.startActivity(starter);
  }

  /**
   * Opens the shared WebActivity instead of this screen. NEW_TASK is added so the call also works
   * from a Context that is not an Activity.
   */
  public static void startWebActivity(Context context, String url) {
    Intent intent = new Intent(context, WebActivity.class);
    intent.putExtra("intent_key_web_url", url);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  private void goBackOrFinish() {
    if (webView.canGoBack()) {
      webView.goBack();
    } else {
      finish();
    }
  }

  /**
   * Returns false for a missing or empty extra, which makes onCreate finish before any view is set
   * up.
   */
  private boolean readUrlFromIntent() {
    url = getIntent().getStringExtra("intent_key_web_url");
    return !TextUtils.isEmpty(url);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is set before the URL check, so even an activity that finishes at once has
    // inflated its content.
    setContentView(R.layout.layout_find_recommend);
    if (!readUrlFromIntent()) {
      finish();
    } else {
      initViews();
    }
  }

  private void initToolbar() {
    toolbar = (Toolbar) findViewById(R.id.find_recommend_toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        goBackOrFinish();
      }
    });
  }

  private void initViews() {
    initToolbar();
    initWebView();
  }

  private void initWebView() {
    progressBar = (ProgressBar) findViewById(R.id.find_recommend_progress);
    webView = (WebView) findViewById(R.id.find_recommend_web_view);

    WebSettings settings = webView.getSettings();
    settings.setAllowContentAccess(true);
    settings.setDomStorageEnabled(true);
    settings.setAllowFileAccess(true);
    settings.setJavaScriptEnabled(true);
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Long titles are cut to 10 characters plus an ellipsis. For example, a 15-character title
        // shows its first 10 characters followed by "...".
        if (title.length() > 10) {
          title = title.substring(0, 10) + "...";
        }
        toolbar.setTitle(title);
      }
    });
    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link is loaded inside this same WebView, and returning true stops the system from
        // handing it to an outside browser.
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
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
        // Cancelling refuses the page that has the certificate error, and the bar is hidden
        // because no finish callback follows.
        handler.cancel();
        progressBar.setVisibility(View.GONE);
      }

    });
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads are not fetched here. The URL goes to any app that can view it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          // no app available to open this download
        }
      }
    });
    webView.loadUrl(url);
  }

  @Override
  protected void onDestroy() {
    // the web view is never created when the activity finishes early for a missing url
    if (webView != null) {
      webView.stopLoading();
      webView.clearCache(true);
      webView.clearHistory();
      webView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through the page history first, the same as the toolbar's navigation button.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      goBackOrFinish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    // Forwards the activity's pause and resume to the WebView so the page's work stops while the
    // screen is in the background.
    webView.onPause();
    super.onPause();
  }

  @Override
  protected void onResume() {
    webView.onResume();
    super.onResume();
  }
}
