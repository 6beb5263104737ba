/*
 * Shows the user's wordbooks in a three-column grid and reloads them from the server on every
 * resume, pull-to-refresh and retry. A successful load replaces the adapter data with the server
 * list plus one extra wordbook that has no object id. The adapter draws that item as an add tile,
 * and the click handler opens the add dialog for it. New wordbooks from that dialog are inserted
 * just before the tile. The tips view shows loading or error only while the adapter is empty, so a
 * failed refresh keeps the old grid on screen.
 */
package com.selverel.cookbook.module.dict.wordbook.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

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

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.selverel.cookbook.module.dict.wordbook.personal.collect.DictPersonalCollectActivity;
import com.selverel.cookbook.module.dict.wordbook.personal.edit.DictPersonalWordBookEditActivity;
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
 * 我的生词本
 */
public class DictPersonalWordbookActivity extends ThemedActivity {
    private MyRecyclerView recyclerView;
    private WordbookAdapter adapter;
    private PageTipsView tipsView;

    public static void start(Activity context) {
        Intent intent = new Intent(context, DictPersonalWordbookActivity.class);
        context.startActivity(intent);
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
        // Loading here, not in onCreate, refreshes the grid each time the activity returns to the
        // foreground, for example after the manage or collect screen closes.
        loadWordbooks();
    }

    private void initViews() {
        initToolbar();
        initRecycler();
    }

    private void initToolbar() {
        Toolbar toolbar = this.findViewById(R.id.dict_personal_wordbook_layout_toolbar);
        toolbar.setTitle("我的生词本");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's back arrow simply closes this screen.
                finish();
            }
        });
    }

    private void initRecycler() {
        recyclerView = this.findViewById(R.id.dict_personal_wordbook_recycler);
        // Three tiles per row, with 12dp of spacing converted to pixels for the decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(this, 12.0F)));
        // 设置下拉刷新颜色
        int color = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int color2 = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(color, color, color2, color);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWordbooks();
            }
        });

        // The adapter starts empty, and loadWordbooks uses that emptiness to decide whether to
        // show the full-page loading and error states.
        adapter = new WordbookAdapter(this, new ArrayList<>());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DictPersonalWordbookActivity.this.onItemClick(position);
            }
        });
        recyclerView.setAdapter(adapter);

        tipsView = findViewById(R.id.dict_personal_wordbook_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadWordbooks();
            }
        });

        View manageBtn = findViewById(R.id.dict_personal_wordbook_btn_manage_wordbook);
        manageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openManageWordbook();
            }
        });
    }

    private void openManageWordbook() {
        DictPersonalWordBookEditActivity.start(this);
    }

    private void onItemClick(int position) {
        DWordBook wordBook = adapter.getItem(position);
        // An empty object id marks the add tile appended by loadWordbooks, so it opens the add
        // dialog instead of the collected words of a wordbook.
        if (TextUtils.isEmpty(wordBook.getObjectId())) {
            showAddDialog();
        } else {
            DictPersonalCollectActivity.start(this, wordBook);
        }
    }

    private void showAddDialog() {
        DictPersonalWordbookAddDialog dialog = new DictPersonalWordbookAddDialog(this);
        dialog.setListener(new DictPersonalWordbookAddDialog.AddListener() {
            @Override
            public void onAdded(DWordBook wordBook) {
                // Inserting at count - 1 keeps the add tile last; with two wordbooks plus the tile
                // (count 3), the new one goes to index 2 and the tile moves to 3.
                adapter.insert(wordBook, adapter.getCount() - 1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiResult result) {
                // A failed add leaves the grid unchanged and only shows the server's message.
                ToastUtil.showToast(DictPersonalWordbookActivity.this, result.getMessage());
            }
        });
        dialog.show();
    }

    private void loadWordbooks() {
        // The full-page loading state appears only when nothing is loaded yet; when data is
        // present, the refresh spinner alone shows progress.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }

        MyUser user = AccountHelper.getUser(this);
        Map<String, String> headerMap = new HashMap<>();
        // The session token goes in a bearer header and the user's object id is appended to the
        // URL path, as in the add and rename requests; this call sends no body.
        headerMap.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.nwordWordbookFind + "/" + user.getObjectId(),
                headerMap, null, new ListCallback<DWordBook>() {
                    @Override
                    public void onFailed(ApiResult result) {
                        // The response can arrive after the activity has started finishing, and
                        // then its views are left alone.
                        if (isFinishing()) {
                            return;
                        }

                        recyclerView.setRefreshing(false);
                        ToastUtil.showToast(DictPersonalWordbookActivity.this, result.getMessage());
                        // On failure the existing grid stays, and the error page with its retry
                        // button appears only when nothing is loaded.
                        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                            tipsView.showError();
                        }
                    }

                    @Override
                    public void onSuccess(List<DWordBook> response) {
                        if (isFinishing()) {
                            return;
                        }

                        // Clearing first makes each load a full replacement, so repeated loads
                        // never duplicate wordbooks.
                        adapter.clear();
                        adapter.addAll(response);
                        // The freshly built DWordBook appended last serves as the add tile, which
                        // the adapter and onItemClick pick out by its empty object id.
                        DWordBook addWordbook = new DWordBook();
                        adapter.add(addWordbook);
                        adapter.notifyDataSetChanged();
                        tipsView.showContent();
                    }
                });
    }

}
