/*
 * Lists every official word book in one second-level category as a 3-column grid. onCreate reads
 * the category from the intent, or shows a toast and closes, then loads the whole list. Swipe
 * refresh and the retry button call loadBooks again, and each success replaces the grid. Tapping a
 * book either offers to add it to the study plan kept by WordBookStorage or to open its word list,
 * or shows the VIP dialog when the book costs points and the user is not VIP.
 */
package com.selverel.cookbook.module.dict.wordbook.official.second;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.dict.main.storage.WordBookStorage;
import com.selverel.cookbook.module.dict.entity.DictWordBook;
import com.selverel.cookbook.module.dict.entity.DictWordBookCateSecond;
import com.selverel.cookbook.module.dict.wordbook.official.list.DictWordCollectActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import app.BaseEntity;
import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.DensityUtils;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 官方词本全部列表
 */
public class DictWordbookSecondActivity extends ThemedActivity {

    /**
     * Key shared by start and readCategoryExtra; the category must arrive as a serializable
     * DictWordBookCateSecond.
     */
    private static final String EXTRA_DATA_CATEGORY = "intent_data_dict_wordbook_category";
    private DictWordBookCateSecond category;
    private MyRecyclerView recyclerView;
    private BookListAdapter adapter;
    private PageTipsView tipsView;

    public static void start(Activity activity, DictWordBookCateSecond category) {
        Intent intent = new Intent(activity, DictWordbookSecondActivity.class);
        intent.putExtra(EXTRA_DATA_CATEGORY, category);
        activity.startActivity(intent);
    }

    /**
     * The positive button saves the book as the study plan, the neutral button opens its word list
     * in DictWordCollectActivity, and the negative button has no listener, so it only dismisses.
     */
    private void showAddDialog(final DictWordBook book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否添加该单词本到词典首页学习计划？\n\n暂时只能添加一个单词本，且暂不提供云同步~");
        builder.setPositiveButton("添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseEntity currentBook = WordBookStorage.loadWordBook(DictWordbookSecondActivity.this);
                // A null stored book means none is saved yet, so the save runs. Books are compared
                // by objectId, so the same book from a later load still counts as already added.
                if (currentBook != null && book.getObjectId().equals(currentBook.getObjectId())) {
                    ToastUtil.showToast(DictWordbookSecondActivity.this, "该单词本已在计划中～");
                } else {
                    WordBookStorage.saveWordBook(DictWordbookSecondActivity.this, book);
                    ToastUtil.showToast(DictWordbookSecondActivity.this, "添加成功～");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.setNeutralButton("查看单词列表", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DictWordCollectActivity.start(DictWordbookSecondActivity.this, book);
            }
        });
        builder.show();
    }

    /**
     * needPoints 0 opens the add dialog for anyone; needPoints 5 opens it only for a VIP user; a
     * non-VIP user with needPoints 5, or any negative value, gets the VIP dialog.
     */
    private void onBookClicked(DictWordBook book) {
        int needPoints = book.getPoints();
        boolean isVip = AccountHelper.isVip(this);
        if (needPoints == 0 || (needPoints > 0 && isVip)) {
            showAddDialog(book);
        } else {
            new VipDialogHelper(this, 0).show();
        }
    }

    /**
     * Fetches the category's full list in one request with no paging, so every success replaces
     * the grid.
     */
    private void loadBooks() {
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }

        MyUser user = AccountHelper.getUser(this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        // The category id and the user's object id both go into the URL path, and the request is
        // sent with a null body map.
        ApiClient.postJson(ApiUrls.nwordDictCategorySecond + "/" + category.getObjectId() + "/" + user.getObjectId(),
                headers,
                (Map<String, String>) null,
                new ListCallback<DictWordBook>() {
                    @Override
                    public void onFailed(ApiResult error) {
                        if (isFinishing()) {
                            return;
                        }
                        recyclerView.setRefreshing(false);
                        ToastUtil.showToast(DictWordbookSecondActivity.this, error.getMessage());
                        // With books already on screen only the toast reports the failure and the
                        // grid stays visible.
                        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                            tipsView.showError();
                        }
                    }

                    @Override
                    public void onSuccess(List<DictWordBook> result) {
                        if (isFinishing()) {
                            return;
                        }
                        // adapter.clear() runs before adapter.addAll(result) on every success, since each
                        // response is the full list.
                        adapter.clear();
                        adapter.addAll(result);
                        adapter.notifyDataSetChanged();
                        tipsView.hide();
                    }
                });
    }

    /**
     * Three columns with 12dp spacing; the spinner cycles through three theme colorPrimary colors
     * and one colorPrimaryDark.
     */
    private void initRecycler() {
        recyclerView = findViewById(R.id.dict_wordbook_second_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.SpaceDecoration(DensityUtils.dp2px(this, 12f)));

        int colorAccent = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int colorPrimary = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(colorAccent,
                colorAccent,
                colorPrimary,
                colorAccent);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBooks();
            }
        });

        // Starts with an empty list, so the first loadBooks sees no data and shows the loading
        // tip.
        adapter = new BookListAdapter(this, new ArrayList<DictWordBook>());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getItem reads from the adapter's current data, so a tap always maps to the book
                // drawn at that position.
                onBookClicked(adapter.getItem(position));
            }
        });
        // Plain setAdapter with no load-more or no-more footers, since the whole list comes back
        // in one response.
        recyclerView.setAdapter(adapter);

        tipsView = findViewById(R.id.dict_wordbook_second_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadBooks();
            }
        });
    }

    /**
     * Returns false when the extra is absent or of another type, and onCreate then shows a toast
     * and finishes.
     */
    private boolean readCategoryExtra() {
        Serializable serializable = getIntent().getSerializableExtra(EXTRA_DATA_CATEGORY);
        if (!(serializable instanceof DictWordBookCateSecond)) {
            return false;
        }
        category = (DictWordBookCateSecond) serializable;
        return true;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.dict_wordbook_second_layout_toolbar);
        toolbar.setTitle(category.getName());
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    private void initViews() {
        initToolbar();
        initRecycler();
    }

    /**
     * The layout is set before the extra check; initViews needs the category for the toolbar
     * title, and loadBooks needs the adapter and tips view built there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_wordbook_second);
        if (!readCategoryExtra()) {
            ToastUtil.showToast(this, "出错了～");
            finish();
            return;
        }
        initViews();
        loadBooks();
    }
}
