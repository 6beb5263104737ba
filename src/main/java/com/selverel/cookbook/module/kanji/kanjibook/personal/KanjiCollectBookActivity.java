/*
 * Shows the signed-in user's kanji collection books in a three-column grid and sends each tap
 * either to that book's page or to a dialog that creates a new book. Every onResume runs
 * loadBooks. It posts to the find endpoint with the session token and user id. On success it
 * replaces the adapter contents with the returned books plus one empty KanjiCollectBook, which the
 * adapter draws as the add tile. openBook and the add callback both rely on that trailing
 * placeholder: an empty object id means add, and new books go just before it.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.DensityUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.selverel.cookbook.module.kanji.kanjibook.personal.collect.KanjiCollectActivity;
import com.selverel.cookbook.module.kanji.kanjibook.personal.edit.KanjiCollectBookEditActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汉字收藏列表
 */
public class KanjiCollectBookActivity extends ThemedActivity {

    private MyRecyclerView recyclerView;
    /**
     * Holds the fetched books plus the trailing placeholder. initRecycler creates it, and onCreate
     * runs that before the first onResume reads it.
     */
    private KanjiCollectBookAdapter adapter;
    private PageTipsView tipsView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, KanjiCollectBookActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_personal_wordbook);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the manage screen or from a book
        // page fetches the list from the server again.
        loadBooks();
    }

    /**
     * Turns a tapped grid position into an action. The placeholder tile has no object id, so it
     * opens the add dialog instead of a book.
     */
    private void openBook(int position) {
        KanjiCollectBook book = adapter.getItem(position);
        if (TextUtils.isEmpty(book.getObjectId())) {
            showAddDialog();
        } else {
            KanjiCollectActivity.start(this, book);
        }
    }

    private void loadBooks() {
        // The loading view appears only when the grid is empty, so a pull-to-refresh keeps the
        // current tiles on screen.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }

        MyUser user = AccountHelper.getUser(this);
        Map<String, String> headers = new HashMap<>();
        // The session token goes in a Bearer header and the user's object id is added to the URL
        // path. No request body is sent.
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.kanjiBookFind + "/" + user.getObjectId(),
                headers, (Map<String, String>) null, new ListCallback<KanjiCollectBook>() {
                    @Override
                    public void onFailed(ApiResult error) {
                        // The reply can arrive after the user has left the screen, so nothing is
                        // touched once the activity is finishing.
                        if (isFinishing()) return;
                        recyclerView.setRefreshing(false);
                        ToastUtil.showToast(KanjiCollectBookActivity.this, error.getMessage());
                        // When tiles are already shown, a failure only shows a toast. The error
                        // page replaces the grid only when the grid is empty.
                        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                            tipsView.showError();
                        }
                    }

                    @Override
                    public void onSuccess(List<KanjiCollectBook> list) {
                        if (isFinishing()) return;
                        // Clearing first stops repeated resumes from stacking copies. For example,
                        // two returned books give three items, with the add tile at position 2.
                        adapter.clear();
                        adapter.addAll(list);
                        // trailing empty book shows the "add" tile
                        adapter.add(new KanjiCollectBook());
                        adapter.notifyDataSetChanged();
                        tipsView.hide();
                    }
                });
    }

    private void openManage() {
        KanjiCollectBookEditActivity.start(this);
    }

    private void initRecycler() {
        recyclerView = (MyRecyclerView) findViewById(R.id.dict_personal_wordbook_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Gap between tiles: 12 dp converted to pixels for the screen density.
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(this, 12.0F)));
        int primary = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int primaryDark = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(primary, primary, primaryDark, primary);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBooks();
            }
        });

        // Starts empty, so the first loadBooks finds no data and shows the loading view.
        adapter = new KanjiCollectBookAdapter(this , new ArrayList<KanjiCollectBook>());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                openBook(i);
            }
        });
        recyclerView.setAdapter(adapter);

        tipsView = (PageTipsView) findViewById(R.id.dict_personal_wordbook_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadBooks();
            }
        });

        TextView manageTxt = (TextView) findViewById(R.id.dict_personal_wordbook_btn_manage_wordbook);
        manageTxt.setText("管理收藏本");
        manageTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManage();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.dict_personal_wordbook_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initRecycler();
    }

    private void showAddDialog() {
        KanjiCollectBookAddDialog dialog = new KanjiCollectBookAddDialog(this);
        dialog.setListener(new KanjiCollectBookAddDialog.AddListener() {
            @Override
            public void onSuccess(KanjiCollectBook book) {
                // getCount() - 1 is the placeholder's index, so the new book goes just before it.
                // With two books and the tile (count 3), the book is inserted at 2 and the tile
                // moves to 3.
                adapter.insert(book, adapter.getCount() - 1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(ApiResult error) {
                // The add dialog stays open on failure, so the user can change the name and submit
                // again.
                ToastUtil.showToast(KanjiCollectBookActivity.this, error.getMessage());
            }
        });
        dialog.show();
    }
}
