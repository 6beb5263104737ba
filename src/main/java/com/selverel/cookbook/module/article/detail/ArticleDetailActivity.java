/*
 * Shows one article whose id arrives as an intent extra, and closes at once if the id is empty.
 * onCreate wires the toolbar, the views and the tips view, then loadArticle fetches the article
 * and either shows an error with a retry or calls bindArticle. bindArticle appends the paragraph
 * items, a word-count header and the word rows to contentLayout. For state 0 it also reveals a
 * publish button. The word list needs login and VIP, and publishing sends the user's session
 * token.
 */
package com.selverel.cookbook.module.article.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ThemedActivity;
import app.account.AccountHelper;
import image.loader.ImageLoader;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.DensityUtils;
import app.util.DisplayUtil;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.config.FileUrls;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.article.entity.Article;
import com.selverel.cookbook.module.article.entity.ArticleSingle;
import com.selverel.cookbook.module.article.word.ArticleWordListActivity;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleDetailActivity extends ThemedActivity {

    private PageTipsView tipsView;
    private String articleId;
    private ImageView avatarView;
    private KanaView2 titleView;
    private TextView titleTransView;
    private LinearLayout contentLayout;

    /**
     * The extra key must match the one parseIntent reads.
     */
    public static void start(Activity activity, String articleId) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("intent_data_article", articleId);
        activity.startActivity(intent);
    }

    /**
     * Views are appended to contentLayout without clearing it first. The order is paragraphs, then
     * the word header, then the word rows.
     */
    private void bindArticle(Article article) {
        String image = article.getImage();
        // Values starting with "http", https included, are used as given. Anything else is treated
        // as a path under FileUrls.baseUrl.
        if (image != null && !image.startsWith("http")) {
            image = FileUrls.baseUrl + image;
        }
        // The image spans the screen width less 24dp of margin, at a fixed height of 170dp.
        int width = DisplayUtil.getScreenWidth(ArticleDetailActivity.this) - DensityUtils.dp2px(this, 24.0F);
        int height = DensityUtils.dp2px(this, 170.0F);
        ImageLoader.loadSized(this, avatarView, image, width, height);
        titleView.setKanaWordsWithHighlight(article.getTitle(),
                article.getTitleKana(), null, false);
        titleTransView.setText(article.getTitleTrans());

        // onSuccess has already rejected a null or empty paragraph list, so this loop runs at
        // least once.
        List<ArticleSingle> articleSingles = article.getArticleSingles();
        for (ArticleSingle articleSingle : articleSingles) {
            ArticleSingleItem item = new ArticleSingleItem(this, articleSingle);
            contentLayout.addView(item.getRootView());
        }

        View titleLayout = LayoutInflater.from(this).inflate(R.layout.item_article_detail_word_title, null);
        TextView wordNumView = (TextView) titleLayout.findViewById(R.id.item_article_detail_txt_word_num);
        wordNumView.setText("单词总数：" + article.getWordNum());
        titleLayout.findViewById(R.id.item_article_detail_txt_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWordList();
            }
        });
        contentLayout.addView(titleLayout);

        // When words is null or empty, only the count header appears under the paragraphs.
        List<DWordSearch> words = article.getWords();
        if (words != null && !words.isEmpty()) {
            for (DWordSearch word : words) {
                ArticleWordItem item = new ArticleWordItem(this);
                item.bind(word);
                contentLayout.addView(item.getRootView());
            }
        }


        // Only state 0 shows the publish button, and no other branch changes its visibility here.
        if (article.getState() == 0) {
            View publishBtn = findViewById(R.id.article_detail_btn_publish);
            publishBtn.setVisibility(View.VISIBLE);
            publishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    publishArticle();
                }
            });
        }
    }

    private void loadArticle() {
        tipsView.showLoading();
        // An id of "abc" posts to articleFind + "/v2/abc", with no headers and no body.
        ApiClient.postJson(ApiUrls.articleFind + "/v2/" + articleId,
                (Map<String, String>)null,
                null,
                new ResultCallback<Article>() {
            @Override
            public void onSuccess(Article result) {
                // Once the activity is finishing, the result is dropped so that no views are
                // touched.
                if (isFinishing()) {
                    return;
                }
                // A missing article or one without paragraphs counts as an error, which offers the
                // retry.
                if (result == null
                        || result.getArticleSingles() == null
                        || result.getArticleSingles().isEmpty()) {
                    tipsView.showError();
                    return;
                }
                tipsView.showContent();
                bindArticle(result);
            }

            @Override
            public void onFailed(ApiResult result) {
                if (isFinishing()) {
                    return;
                }
                tipsView.showError();
            }
        });
    }

    private void openWordList() {
        // Login is checked before VIP, so a logged-out user goes to login instead of seeing the
        // VIP dialog.
        if (!AccountHelper.isLoggedIn(this)) {
            AccountHelper.startLogin(this);
            return;
        }
        if (!AccountHelper.isVip(this)) {
            new VipDialogHelper(this, 1).show();
            return;
        }
        ArticleWordListActivity.start(this, articleId);
    }

    private void initViews() {
        avatarView = (ImageView) findViewById(R.id.article_detail_img_avatar);
        titleView = (KanaView2) findViewById(R.id.article_detail_txt_title);
        titleTransView = (TextView) findViewById(R.id.article_detail_txt_title_translate);
        contentLayout = (LinearLayout) findViewById(R.id.article_detail_layout_content);
    }

    private boolean parseIntent() {
        Intent intent = getIntent();
        articleId = intent.getStringExtra("intent_data_article");
        // Returns false for a null or empty id, and onCreate then finishes the activity.
        return !TextUtils.isEmpty(articleId);
    }

    private void initTips() {
        tipsView = (PageTipsView) findViewById(R.id.article_detail_tips);
        tipsView.showTips(0, "这里空空如也～", "");
        // Retry simply reruns the whole fetch.
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                loadArticle();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.article_detail_layout_toolbar);
        toolbar.setTitle("文章详情");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * This must run before loadArticle, which calls tipsView right away and binds into the views
     * found here.
     */
    private void initAll() {
        initToolbar();
        initViews();
        initTips();
    }

    private void publishArticle() {
        // The URL carries both the article id and the user's objectId. The session token goes in
        // as a Bearer Authorization header.
        MyUser user = AccountHelper.getUser(this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.articlePublish + "/"
                        + articleId + "/"
                        + user.getObjectId(),
                headers,
                null,
                new ResultCallback<Void>() {
            @Override
            public void onFailed(ApiResult result) {
                // On failure the server's message is shown. On success a fixed confirmation is
                // shown.
                ToastUtil.showToast(ArticleDetailActivity.this, result.getMessage());
            }

            @Override
            public void onSuccess(Void result) {
                ToastUtil.showToast(ArticleDetailActivity.this, "发布成功～");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before parseIntent, so finishing on a missing id still happens after
        // setContentView.
        setContentView(R.layout.activity_article_detail);
        if (!parseIntent()) {
            finish();
            return;
        }
        initAll();
        loadArticle();
    }
}
