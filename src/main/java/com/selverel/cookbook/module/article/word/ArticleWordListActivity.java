/*
 * Shows a paged list of new words taken from one article and lets the user tick words and add them
 * to one or more of their word books. onCreate reads the article id, builds the views and calls
 * loadWords, which posts page, size and article id and feeds the results into
 * ArticleWordListAdapter; pull-to-refresh, load-more and the retry tip all call back into
 * loadWords. Selection lives on each DWordSearch item and is toggled by the row check boxes or the
 * select-all box. Adding first checks the selection and VIP status, then fetches the user's word
 * books into wordBooks. It then shows a multi-choice dialog backed by checkedStates and submits
 * the chosen word ids and book ids in one request.
 */
package com.selverel.cookbook.module.article.word;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.dict.detail.DictWordDetailActivity;
import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;
import com.zhy.http.okhttp.callback.Callback;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.DensityUtils;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 文章生词表展示页面
 */

public class ArticleWordListActivity extends ThemedActivity {

    /**
     * Extra keys written by both start overloads and read back in readIntentExtras.
     */
    private final static String INTENT_KEY_ARTICLE_ID = "intent_key_article_id";
    /**
     * Type 1 routes loadWords to the listening endpoint; any other value, including the default 0
     * when the extra is absent, uses the article endpoint.
     */
    private final static String INTENT_KEY_ARTICLE_TYPE = "intent_key_article_type";/* 1: 听力*/

    private MyRecyclerView recyclerView;

    private PageTipsView tipsView;

    private ArticleWordListAdapter adapter;

    /**
     * Zero-based page last requested; loadWords moves it before sending the request and rolls it
     * back on failure.
     */
    private int pageIndex;

    private String articleId;

    private int articleType;

    /**
     * Set only by a successful word book fetch in addSelectedWords and read afterwards by
     * showBookChooser and submitWordsToBooks; index i here matches index i in checkedStates.
     */
    private List<DWordBook> wordBooks;

    /**
     * Parallel to wordBooks: the dialog takes its initial ticks from it, and its listener writes
     * each toggle back, so submitWordsToBooks sees the final choices.
     */
    private boolean[] checkedStates;

    /**
     * 启动行为
     *
     * @param from      来源于
     * @param articleId 文章id
     */
    public static void start(Activity from, String articleId) {
        // Omits the type extra, so the page loads through the article endpoint.
        Intent intent = new Intent(from, ArticleWordListActivity.class);
        intent.putExtra(INTENT_KEY_ARTICLE_ID, articleId);
        from.startActivity(intent);
    }

    /**
     * 启动行为
     *
     * @param from      来源于
     * @param articleId 文章id
     */
    public static void start(Activity from, String articleId, int articleType) {
        Intent intent = new Intent(from, ArticleWordListActivity.class);
        intent.putExtra(INTENT_KEY_ARTICLE_ID, articleId);
        intent.putExtra(INTENT_KEY_ARTICLE_TYPE, articleType);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_segment_result);

        // Without an article id there is nothing to query, so the activity closes before any view
        // or request is set up.
        if (!readIntentExtras()) {
            finish();
            return;
        }

        // Views must exist first, because loadWords touches adapter, tipsView and recyclerView.
        initViews();
        loadWords(true);
    }

    /**
     * 读取出入的参数，必须带入 articleId 参数进行查询，否则直接返回false
     *
     * @return 是否成功读取到必要参数
     */
    private boolean readIntentExtras() {
        articleId = getIntent().getStringExtra(INTENT_KEY_ARTICLE_ID);
        articleType = getIntent().getIntExtra(INTENT_KEY_ARTICLE_TYPE, 0);
        // A missing id and an empty id both count as failure.
        return !TextUtils.isEmpty(articleId);
    }

    private void initRecyclerView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.segment_result_list_segment);
        int colorPrimary = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int colorPrimaryDark = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(colorPrimary, colorPrimary, colorPrimaryDark, colorPrimary);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.divider))
                .size(DensityUtils.dp2px(this, 1.0F))
                .build();
        recyclerView.addItemDecoration(divider);
        adapter = new ArticleWordListAdapter(this);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Rows hold DWordSearch items, so a tap opens the dictionary detail for exactly
                // that word.
                DWordSearch search = adapter.getItem(position);
                DictWordDetailActivity.start(ArticleWordListActivity.this, search);
            }
        });

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 0 and replaces the list once data arrives.
                loadWords(true);
            }
        });
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Scrolling to the footer requests the next page and appends it.
                loadWords(false);
            }
        });
        // Shown once onSuccess calls stopMore after a short page.
        adapter.setNoMore(R.layout.layout_no_more);
        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // Resumes load-more as soon as the error footer appears, so a failed page can be
                // requested again by further scrolling.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
            }

        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化页面提示
     */
    private void initTips() {
        tipsView = (PageTipsView) findViewById(R.id.segment_result_layout_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                // Retry from the full-page tip restarts from the first page.
                loadWords(true);
            }
        });
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也～", "");
    }

    /**
     * 初始化 ToolBar
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.segment_result_layout_toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon simply closes the page.
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initRecyclerView();
        bindClickListeners();
        initTips();
    }

    private void bindClickListeners() {
        findViewById(R.id.segment_result_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSelectedWords();
            }
        });

        AppCompatCheckBox chkAll = (AppCompatCheckBox) findViewById(R.id.segment_result_chk_all);
        chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSelectAllChanged(buttonView, isChecked);
            }
        });
    }

    /**
     * 当搜索结果全选CheckBox选中状态发生改变
     *
     * @param checkBox  选中框
     * @param isChecked 是否被选中
     */
    public void onSelectAllChanged(CompoundButton checkBox, boolean isChecked) {
        checkBox.setText(isChecked ? "" : "");
        // Selection state lives on the data items, not on the views; flipping every item and
        // notifying the adapter makes each rebound row check box follow it.
        List<DWordSearch> words = adapter.getAllData();
        for (DWordSearch word : words) {
            word.setSelected(isChecked);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 将勾选的生词添加到生词本中
     */
    private void addSelectedWords() {
        List<DWordSearch> words = adapter.getAllData();
        // Only ticked items that have an object id count, since only ids can be submitted.
        int selectedCount = 0;
        for (DWordSearch word : words) {
            if (word.isSelected() && !TextUtils.isEmpty(word.getObjectId())) {
                selectedCount++;
            }
        }

        if (selectedCount <= 0) {
            ToastUtil.showToast(this, "请先选择要添加的单词～");
            return;
        }

        // A non-VIP user gets the upgrade dialog, and no request is made.
        if (!AccountHelper.isVip(ArticleWordListActivity.this)) {
            new VipDialogHelper(ArticleWordListActivity.this, "").show();
            return;
        }

        MyUser user = AccountHelper.getUser((Context) this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        // Fetches the user's word books with no body parameters, only the bearer session token
        // header and the user's object id in the path.
        ApiClient.postJson(ApiUrls.nwordWordbookFind + "/" + user.getObjectId(), headers, (Map<String, String>) null, (Callback) new ListCallback<DWordBook>() {
            @Override
            public void onFailed(ApiResult result) {
                ToastUtil.showToast(ArticleWordListActivity.this, result.getMessage());
            }

            @Override
            public void onSuccess(List<DWordBook> data) {
                // The chooser needs at least one book, so a null or empty list ends with a prompt
                // to create one.
                if (data != null && !data.isEmpty()) {
                    wordBooks = data;
                    showBookChooser();
                } else {
                    ToastUtil.showToast(ArticleWordListActivity.this, "生词本为空，请先创建生词本～");
                }
            }
        });
    }

    /**
     * 展示生词本列表，使选中的生词添加到对应的生词本中
     */
    private void showBookChooser() {
        String[] bookNames = new String[wordBooks.size()];
        checkedStates = new boolean[wordBooks.size()];
        int size = wordBooks.size();
        for (int i = 0; i < size; i++) {
            String name = wordBooks.get(i).getName();
            // Names over 6 characters are cut to 6 plus "...", so an 8-character name keeps its
            // first 6; length counts UTF-16 units.
            if (!TextUtils.isEmpty(name) && name.length() > 6) {
                name = name.substring(0, 6) + "...";
            }
            // The first book is pre-ticked, so confirming without changes still targets one book.
            if (i == 0) {
                bookNames[i] = name + "";
                checkedStates[i] = true;
            } else {
                bookNames[i] = name;
                checkedStates[i] = false;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择添加到的生词本");
        // The positive button submits whatever checkedStates holds at that moment.
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitWordsToBooks();
            }
        });
        builder.setNegativeButton("", null);
        builder.setMultiChoiceItems(bookNames, checkedStates, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checkedStates[which] = isChecked;
            }
        });
        // Not cancelable, so the dialog closes only through its buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 将生词提交到服务器进行选择性的添加
     */
    private void submitWordsToBooks() {
        List<DWordSearch> allWords = adapter.getAllData();
        // Ids are collected in list order with duplicates dropped, so ids a, b, a give [a, b].
        List<String> selectedIds = new ArrayList<>();

        for (DWordSearch word : allWords) {
            if (word.isSelected() && !TextUtils.isEmpty(word.getObjectId())) {
                if (!selectedIds.contains(word.getObjectId())) {
                    selectedIds.add(word.getObjectId());
                }
            }
        }

        JSONArray wordsArray = new JSONArray();
        JSONArray selectedBooks = new JSONArray();
        for (String id : selectedIds) {
            wordsArray.put(id);
        }

        // Book ids are taken where checkedStates[i] is true; if the user unticks every book,
        // selectedBooks is sent empty.
        int bookSize = wordBooks.size();
        for (int i = 0; i < bookSize; i++) {
            DWordBook book = wordBooks.get(i);
            if (checkedStates[i]) {
                selectedBooks.put(book.getObjectId());
            }
        }

        MyUser user = AccountHelper.getUser((Context) this);
        Map<String, String> params = new HashMap<>();
        // Both arrays travel as JSON text inside the request parameters.
        params.put("", wordsArray.toString());
        params.put("", selectedBooks.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.nwordCollectPatchAdd + "/" + user.getObjectId(), headers, params, new ResultCallback<Void>() {
            @Override
            public void onFailed(ApiResult result) {
                ToastUtil.showToast(ArticleWordListActivity.this, result.getMessage());
            }

            @Override
            public void onSuccess(Void data) {
                ToastUtil.showToast(ArticleWordListActivity.this, "");
            }
        });
    }

    /**
     * 分页读取文章的生词
     *
     * @param isRefresh 是否是刷新列表
     */
    private void loadWords(final boolean isRefresh) {
        // Saved so that a failed refresh can restore the page the list had already reached.
        final int previousPage = pageIndex;
        // A refresh resets to page 0, and load-more advances, for example from 2 to 3.
        pageIndex = isRefresh ? 0 : pageIndex + 1;

        // The full-page loading tip only covers an empty list; when rows are already shown, the
        // swipe spinner or the load-more footer signals progress.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }
        MyUser user = AccountHelper.getUser((Context) this);
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pageIndex));
        params.put("size", String.valueOf(20));
        params.put("articleId", articleId);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        String url = ApiUrls.articleFindNwords;
        if (articleType == 1) {
            url = ApiUrls.listeningArticleFindNwords;
        }
        // The user's object id is appended to the path, and the session token goes in the same
        // bearer header as the word book requests.
        ApiClient.postJson(url + "/" + user.getObjectId(), headers, params, new ListCallback<DWordSearch>() {
            @Override
            public void onFailed(ApiResult result) {
                // Once the activity is closing, the callback must not touch its views.
                if (isFinishing()) {
                    return;
                }

                // The error tip only replaces an empty list; otherwise the existing rows stay and
                // the toast alone reports the failure.
                if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }

                ToastUtil.showToast(ArticleWordListActivity.this, result.getMessage());
                recyclerView.setRefreshing(false);
                // A failed refresh over existing rows returns to previousPage, so 3 stays 3, and a
                // failed load-more undoes its increment, so 3 goes back to 2. A failed refresh of
                // an empty list goes from 0 to -1, so the next load-more asks for page 0.
                if (isRefresh && adapter.getCount() > 0) {
                    pageIndex = previousPage;
                } else {
                    pageIndex--;
                }
                // Load-more is paused here, and the error listener set in initRecyclerView resumes
                // it.
                adapter.pauseMore();
            }

            @Override
            public void onSuccess(List<DWordSearch> data) {
                if (isFinishing()) {
                    return;
                }

                // The list is cleared only after data arrives, so the old rows stay visible if a
                // refresh fails.
                if (isRefresh) {
                    adapter.clear();
                }
                adapter.addAll(data);
                adapter.notifyDataSetChanged();
                // A page shorter than 20 marks the end: with 47 words, pages 0 and 1 return 20
                // each, and page 2 returns 7 and stops load-more.
                if (data.size() < 20) adapter.stopMore();
                // The empty tip appears only when a refresh returns nothing; an empty load-more
                // page just stops paging.
                if (isRefresh && data.isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    tipsView.hide();
                }
            }
        });
    }

}
