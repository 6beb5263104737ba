/*
 * Shows the words saved in one word book as a paged list that can be swiped to refresh, and lets
 * the user study or delete them. onCreate reads the book from the intent and finishes if it is
 * absent, then builds the toolbar and list and calls loadData(true). Refresh, retry, load-more and
 * an OK activity result all go back through loadData, which posts the book id and page to the
 * server and feeds the adapter. A long press asks for confirmation and then calls deleteWord. A
 * tap puts the loaded words into a shared StudySession before opening the study screen.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ThemedActivity;
import app.BaseEntity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.util.DensityUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.add.WordPatchAddActivity;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.study.DictPersonalStudyActivity;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.study.StudySession;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.study.StudySessionHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 生词本内单词列表
 */
public class DictPersonalCollectActivity extends ThemedActivity {

    /**
     * Set from the launching intent in initBook before any view is built; the toolbar title and
     * every request read it, and deleteWord lowers its word count locally.
     */
    private DWordBook wordBook;
    
    private PageTipsView tipsView;
    private MyRecyclerView recyclerView;

    private DictPersonalCollectListAdapter adapter;

    /**
     * Zero-based index of the last page requested; loadData sets it before the request goes out
     * and onFailed rolls it back.
     */
    private int page;
    private TextView numText;

    /**
     * The book goes in under the same extra key that initBook reads back, so the two keys must
     * stay identical.
     */
    public static void start(Activity activity, DWordBook wordBook) {
        Intent intent = new Intent(activity, DictPersonalCollectActivity.class);
        intent.putExtra("intent_data_dwordbook", wordBook );
        activity.startActivity(intent);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean reset) {
        // Kept so that a failed reset can restore the page the shown rows had reached.
        final int previousPage = page;
        // A reset starts again at page 0; otherwise the next page is asked for, so after pages 0
        // and 1 have loaded, page becomes 2.
        page = reset ? 0 : page + 1;
        // The full-page loading tip appears only while no rows are shown, so refreshing or paging
        // a filled list keeps its rows visible.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }
        MyUser user = AccountHelper.getUser(this);
        // The user's object id is appended to the path, and the session token is sent below as a
        // Bearer Authorization header.
        String url = ApiUrls.nwordCollectFind+"/"+user.getObjectId();
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("wordbookId",wordBook.getObjectId());
        bodyMap.put("page", String.valueOf(page));
        // This page size of 20 must match the size check in onSuccess that ends load-more.
        bodyMap.put("size", "20");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(url, headerMap,bodyMap, new ListCallback<DWordSearch>() {
            @Override
            public void onSuccess(List<DWordSearch> list) {
                // Drops the response if the activity is closing, so no view is touched after
                // finish.
                if (isFinishing()) return;

                // Clearing only on reset makes a refresh replace the list, while a later page is
                // appended to it.
                if (reset)
                    adapter.clear();
                // Each returned word is stamped with this book's id before it reaches the adapter.
                for(DWordSearch search:list){
                    search.setWordbookId(wordBook.getObjectId());
                }
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
                // A page shorter than 20 rows means the server has no more, so 13 rows end paging
                // and show the no-more footer, while exactly 20 allow another request.
                if (list.size() < 20) {
                    adapter.stopMore();
                }
                // The empty tip shows only when a reset returned nothing; an empty later page
                // keeps the current rows on screen.
                if (reset && list.isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    tipsView.showContent();
                }

                updateCount();
            }

            @Override
            public void onFailed(ApiResult result) {
                if (isFinishing()) return;

                // The error tip replaces the page only when nothing is loaded; otherwise the toast
                // alone reports the failure and the rows stay.
                if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }
                ToastUtil.showToast(DictPersonalCollectActivity.this, result.getMessage());
                recyclerView.setRefreshing(false);
                // This undoes the increment made in loadData. A failed reset with rows shown
                // keeps the page those rows reached; with none the value is -1, so the next
                // non-reset load asks for page 0 again.
                if (reset && adapter.getCount() > 0) {
                    page = previousPage;
                } else {
                    page--;
                }
                // Stops automatic paging after a failure; the error listener set in initList calls
                // resumeMore when the error footer is shown.
                adapter.pauseMore();
            }
        });
    }

    /**
     * 从生词本中删除单词
     */
    private void deleteWord(final int position) {
        // A progress dialog that cannot be cancelled blocks further taps until the delete request
        // returns.
        final MyProgressDialog pd = new MyProgressDialog(this);
        pd.setMessage("正在删除，请稍后...");
        pd.setCancelable(false);
        pd.show();

        // The row is read by position when the request is built, and onSuccess removes the same
        // position.
        BaseEntity search = adapter.getAllData().get(position);
        MyUser user = AccountHelper.getUser(this);
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("wordbookId",wordBook.getObjectId());
        // The word id is sent as a one-element JSON array string under the "d" key.
        JSONArray array = new JSONArray();
        array.put(search.getObjectId());
        bodyMap.put("d",array.toString());

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.nwordCollectDelete+"/"+user.getObjectId(), headerMap,bodyMap, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void o) {
                pd.dismiss();
                // Lowers the stored count by one, so updateCount, which shows the larger of this
                // and the row count, can also drop.
                wordBook.setWordNum(wordBook.getWordNum() - 1);

                adapter.remove(position);
                adapter.notifyDataSetChanged();
                updateCount();
                // Deleting the last row switches the page to the empty tip.
                if (adapter.getAllData().isEmpty()) {
                    tipsView.showEmpty();
                }
            }

            @Override
            public void onFailed(ApiResult result) {
                pd.dismiss();
                ToastUtil.showToast(DictPersonalCollectActivity.this, result.getMessage());
            }
        });
    }

    /**
     * 确认删除
     */
    private void confirmDelete(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定从该生词本删除该单词？");
        builder.setCancelable(true);
        // The null listener makes Cancel only close the dialog; only the positive button leads to
        // deleteWord.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteWord(position);
            }
        });
        builder.show();
    }

    private boolean initBook() {
        Serializable extra = getIntent().getSerializableExtra("intent_data_dwordbook");
        // A missing extra is null and fails the instanceof test too, so onCreate then closes the
        // screen.
        if (extra instanceof DWordBook) {
            wordBook = (DWordBook) extra;
            return true;
        } else {
            return false;
        }
    }

    private void initList() {
        tipsView = (PageTipsView) findViewById(R.id.dict_collect_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry reloads from page 0, the same as a swipe refresh.
                loadData(true);
            }
        });
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也～", "");

        recyclerView = (MyRecyclerView) findViewById(R.id.dict_collect_recycler);

        // The theme's primary colours are resolved to resource ids for the refresh spinner.
        int themePrimaryColor = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int themePrimaryDarkColor = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(themePrimaryColor, themePrimaryColor, themePrimaryDarkColor, themePrimaryColor);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.divider))
                .size(DensityUtils.dp2px(this, 1f))
                .build();
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new DictPersonalCollectListAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        // Reaching the load-more footer asks for the next page through loadData(false).
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        adapter.setNoMore(R.layout.layout_no_more);
        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // resumeMore here undoes the pauseMore of a failed load as soon as the error
                // footer shows.
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openStudy(position);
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
        numText = findViewById(R.id.dict_collect_txt_num);
        // Runs before any data arrives, so the row count is 0 and the book's stored count is
        // shown.
        updateCount();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.dict_collect_layout_toolbar);
        toolbar.setTitle(wordBook.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DictPersonalCollectActivity.this.finish();
            }
        });
        View patchBtn = findViewById(R.id.dict_collect_txt_patch_add);
        patchBtn.setVisibility(View.VISIBLE);
        patchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the batch-add screen for this same book.
                WordPatchAddActivity.start(DictPersonalCollectActivity.this,wordBook);
            }
        });
    }

    private void setupViews() {
        initToolbar();
        initList();
    }

    private void updateCount(){
        // Shows the larger of the book's stored count and adapter.getCount(). For example, a stored 15
        // and 18 from adapter.getCount() shows 18.
        int num = Math.max(wordBook.getWordNum(), adapter.getCount());
        numText.setText("单词总数："+num);
    }

    /**
     * Hands the words to the study screen through the singleton holder, not the intent; only rows
     * loaded so far are included, and the tapped position becomes the starting index.
     */
    public void openStudy(int position) {
        StudySession session = new StudySession();
        session.setIndex(position);
        session.setTitle(wordBook.getName());
        session.setWords(adapter.getAllData());
        StudySessionHolder.getInstance().setSession(session);

        DictPersonalStudyActivity.start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with RESULT_OK reloads from page 0, whatever the request code.
        if (resultCode == RESULT_OK) {
            loadData(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initBook must run first because the toolbar and every request read wordBook; without a
        // book the activity closes before setContentView.
        if (!initBook()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_dict_collect);
        setupViews();
        loadData(true);
    }
}
