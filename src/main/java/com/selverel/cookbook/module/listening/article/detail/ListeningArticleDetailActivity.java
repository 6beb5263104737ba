/*
 * Shows one listening article fetched by id. It lists the title, accuracy, sections, word count
 * and word rows, and plays one of three speed variants of the audio in a WebView. onCreate checks
 * the id, builds the views, starts the asynchronous load and shows a one-time notice. A successful
 * load calls bindArticle, which fills contentLayout and picks normal speed through selectRate(0).
 * currentRate, audios and speedButtons are shared between selectRate, the button clicks and
 * showAudioError. showAudioError hides the player and resets the rate, so the same button can load
 * the audio again.
 */
package com.selverel.cookbook.module.listening.article.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.article.word.ArticleWordListActivity;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.selverel.cookbook.module.listening.article.entity.ListeningArticle;
import com.selverel.cookbook.module.listening.article.entity.ListeningArticleAudio;
import com.selverel.cookbook.module.listening.article.entity.ListeningArticleSingle;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.ColorButton;
import com.zhy.http.okhttp.callback.Callback;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListeningArticleDetailActivity extends ThemedActivity implements View.OnClickListener {
    /**
     * -1 means no audio is loaded; since selectRate ignores a request equal to currentRate, -1
     * lets any speed load.
     */
    private int currentRate = -1;

    private String articleId;

    private TextView titleView;
    private TextView confidenceView;
    private LinearLayout contentLayout;

    private WebView webView;

    private PageTipsView tipsView;

    private List<ColorButton> speedButtons;

    /**
     * Filled by bindArticle; index 0, 1 and 2 line up with the normal, fast and slow buttons in
     * speedButtons.
     */
    private List<ListeningArticleAudio> audios;

    public static void start(Activity activity, String articleId) {
        Intent intent = new Intent(activity, ListeningArticleDetailActivity.class);
        intent.putExtra("intent_data_article", articleId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_article_detail);

        // An empty or missing article id ends the activity at once with no message.
        if (!parseIntent()) {
            finish();
            return;
        }

        initViews();
        // The notice dialog is shown without waiting for the article request to finish.
        loadArticle();
        showTipsDialog();
    }

    private void initViews() {
        setupToolbar();
        bindTextViews();
        setupWebView();
        setupTips();
    }

    private void setupTips() {
        tipsView = findViewById(R.id.article_detail_tips);
        // The retry button on the tips view reruns the whole article request.
        tipsView.setTips(0, "这里空空如也～", "");
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadArticle();
            }
        });
    }

    private void bindTextViews() {
        titleView = findViewById(R.id.article_detail_txt_title);
        confidenceView = findViewById(R.id.article_detail_txt_confidence);
        contentLayout = findViewById(R.id.article_detail_layout_content);
    }

    private boolean parseIntent() {
        articleId = getIntent().getStringExtra("intent_data_article");
        return !TextUtils.isEmpty(articleId);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.article_detail_layout_toolbar);
        toolbar.setTitle("听力详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showTipsDialog() {
        // The flag is set only from the positive button, and the dialog cannot be cancelled, so it
        // keeps appearing on each open until the user confirms it.
        boolean tipsShowed = PrefUtils.getBooleanOrDefault(this, "key_listening_article_tips", false);
        if (!tipsShowed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示");
            builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PrefUtils.putBoolean2(ListeningArticleDetailActivity.this, "key_listening_article_tips", true);
                }
            });
            builder.setMessage("当前听力原文/译文/假名标注是机器翻译，并非人工翻译，结果仅供参考。");
            builder.setCancelable(false);
            builder.show();
        }
    }

    private void bindArticle(ListeningArticle article) {
        titleView.setText(article.getTitle());
        // Multiplies by 100 and truncates, so a confidence of 0.876 is shown as "准确率：87%".
        confidenceView.setText("准确率：" + Double.valueOf(article.getConfidence() * 100.0).intValue() + "%");

        List<ListeningArticleSingle> singles = article.getArticleSingles();
        // loadArticle only calls this method when the section list is non-empty, so this loop
        // never sees a null list.
        for (ListeningArticleSingle single : singles) {
            View sectionView = new ArticleSectionView(this, single).getView();
            contentLayout.addView(sectionView);
        }

        View wordTitle = LayoutInflater.from(this).inflate(R.layout.item_article_detail_word_title, null);
        TextView totalText = wordTitle.findViewById(R.id.item_article_detail_txt_word_num);
        totalText.setText("单词总数：" + article.getWordNum());
        wordTitle.findViewById(R.id.item_article_detail_txt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWordList();
            }
        });
        contentLayout.addView(wordTitle);

        List<DWordSearch> words = article.getWords();
        // The word-count header above is added even when there are no word rows to follow it.
        if (words != null && !words.isEmpty()) {
            for (DWordSearch word : words) {
                ArticleWordView wordView = new ArticleWordView(this);
                wordView.bind(word);
                contentLayout.addView(wordView.getView());
            }
        }

        // Only state 2 reveals the publish button; for other states it keeps the visibility set in
        // the layout.
        if (article.getState() == 2) {
            View view = findViewById(R.id.article_detail_btn_publish);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publishArticle();
                }
            });
        }

        audios = article.getAudios();
        // Binding always starts on normal speed (index 0), which loads the first audio into the
        // WebView.
        selectRate(0);
    }

    private void publishArticle() {
        MyUser user = AccountHelper.getUser(this);
        Map headers = new HashMap();
        // The session token goes in a Bearer Authorization header; the request path carries the
        // article id and the user's object id, and the body is null.
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.listeningArticlePublish + "/" + articleId + "/" + user.getObjectId(), headers, (Map) null, (Callback) new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                ToastUtil.showToast(ListeningArticleDetailActivity.this, "发布成功～");
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                ToastUtil.showToast(ListeningArticleDetailActivity.this, apiResult.getMessage());
            }
        });
    }

    private void selectRate(int rate) {
        // Tapping the already active speed does not reload the page.
        if (rate == currentRate) {
            return;
        }

        // one audio per speed: normal, fast, slow
        if (audios == null || audios.size() != 3) {
            ToastUtil.showToast(ListeningArticleDetailActivity.this, "获取发音失败，请重试～");
            return;
        }

        // Everything is deselected before the chosen button is selected, so only one speed button
        // is ever highlighted.
        for (ColorButton button : speedButtons) {
            button.setSelected(false);
        }
        speedButtons.get(rate).setSelected(true);
        currentRate = rate;

        ListeningArticleAudio audio = audios.get(currentRate);

        Map body = new HashMap();
        String url = audio.getUrl();
        if (!url.startsWith("https://")) {
            url = FileUrls.baseUrl + url;
        }
        body.put("audioUrl", url);
        // WebView.loadUrl(String, Map) sends the map as extra HTTP request headers, so the audio
        // address reaches the listening page as an "audioUrl" header.
        webView.loadUrl(ApiUrls.listeningUrl, body);
        // Shown again here because showAudioError hides the WebView.
        webView.setVisibility(View.VISIBLE);
    }

    private void loadArticle() {
        // The loading state always ends in showEmpty or hide, from either callback.
        tipsView.showLoading();
        ApiClient.postJson(ApiUrls.listeningArticleFind + "/v2/" + articleId, (Map) null, (Map) null, (Callback) new ResultCallback<ListeningArticle>() {
            @Override
            public void onSuccess(ListeningArticle article) {
                // The response may arrive after the activity has started finishing; returning
                // early avoids filling views that are going away.
                if (isFinishing()) {
                    return;
                }

                // A missing article or one with no sections counts as empty, and the retry button
                // on the tips view can request it again.
                if (article == null || article.getArticleSingles() == null || article.getArticleSingles().isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    bindArticle(article);
                    tipsView.hide();
                }
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                if (isFinishing()) {
                    return;
                }
                tipsView.showEmpty();
            }
        });
    }

    private void openWordList() {
        if (!AccountHelper.isLoggedIn(this)) {
            AccountHelper.startLogin(this);
            return;
        }

        // The VIP check runs only for logged-in users; non-VIP users get the VIP dialog instead of
        // the word list.
        if (!AccountHelper.isVip(this)) {
            new VipDialogHelper(this, 1).show();
            return;
        }

        ArticleWordListActivity.start(this, articleId, 1);
    }

    /**
     * Also wires the speed buttons, and their order in speedButtons (normal, fast, slow) fixes the
     * indices 0, 1 and 2 used by onClick and audios.
     */
    private void setupWebView() {
        ColorButton normal = findViewById(R.id.article_detail_btn_rate_normal);
        ColorButton fast = findViewById(R.id.article_detail_btn_rate_fast);
        ColorButton slow = findViewById(R.id.article_detail_btn_rate_slow);
        normal.setOnClickListener(this);
        fast.setOnClickListener(this);
        slow.setOnClickListener(this);
        speedButtons = new ArrayList<>();
        speedButtons.add(normal);
        speedButtons.add(fast);
        speedButtons.add(slow);

        webView = findViewById(R.id.article_detail_web);
        // JavaScript is enabled for the listening page that plays the audio.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A page title containing "404" is treated as an audio failure.
                if (title.contains("404")) {
                    showAudioError();
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are loaded in this same WebView instead of being handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int i, String s, String s1) {
                // The request-based overload above passes main-frame errors here through super, so
                // only this overload shows the audio error.
                showAudioError();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling stops the load over the failed TLS connection, and the user sees the
                // audio error.
                sslErrorHandler.cancel();
                showAudioError();
            }
        });
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                // Downloads are passed to whichever app can view the URL; if none exists, the
                // exception is swallowed and nothing happens.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app available to open this download
                }
            }
        });

        webView.setBackgroundColor(0); // 设置背景色
        webView.getSettings().setAppCacheEnabled(true);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // rate is the index into speedButtons and audios
        int rate = -1;
        // Maps each button id to its index in speedButtons and audios.
        switch (v.getId()) {
            case R.id.article_detail_btn_rate_slow:
                rate = 2;
                break;

            case R.id.article_detail_btn_rate_fast:
                rate = 1;
                break;

            case R.id.article_detail_btn_rate_normal:
                rate = 0;
                break;

            default:
                break;
        }

        // Clicks from any other view leave rate at -1 and are ignored.
        if (rate != -1) {
            selectRate(rate);
        }
    }

    @Override
    protected void onDestroy() {
        // webView stays null when onCreate finishes early on a bad id, hence the check; it is
        // stopped, cleared and destroyed before super.onDestroy().
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.clearHistory();
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Hiding the player and resetting currentRate to -1 lets the next tap on any speed button,
     * even the same one, pass selectRate's early return and reload.
     */
    public void showAudioError() {
        webView.setVisibility(View.GONE);
        currentRate = -1;
        ToastUtil.showToast(ListeningArticleDetailActivity.this, "获取音频失败，请点击速度选择按钮重新加载～");
    }
}
