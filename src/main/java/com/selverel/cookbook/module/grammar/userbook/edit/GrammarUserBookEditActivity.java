/*
 * Lets the signed-in user manage their grammar books: list them, add, rename, delete, and choose
 * the default. onCreate builds the toolbar and list and then loads books from the find endpoint.
 * Pull-to-refresh and the tips view's retry both call the same loader. Row actions coming from the
 * view holder go through a confirm dialog (delete, set default) or an edit dialog (rename). After
 * each successful server call the adapter is patched in place instead of being reloaded. Each
 * request carries the current user's session token and puts the user's objectId in the URL path.
 */
package com.selverel.cookbook.module.grammar.userbook.edit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.util.DensityUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：语法书编辑页面
 */
public class GrammarUserBookEditActivity extends ThemedActivity {
    private MyRecyclerView listView;
    private GrammarUserBookAdapter adapter;

    private PageTipsView tipsView;

    /**
     * Needs no extras, because the page loads everything for the logged-in user.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GrammarUserBookEditActivity.class));
    }

    /**
     * Shows a blocking progress dialog and posts the book's objectId to the delete endpoint. On
     * success it removes that book from the adapter. On failure the list is left unchanged and the
     * server message is shown.
     */
    private void deleteBook(final GrammarUserBook book) {
        final MyProgressDialog dialoger = new MyProgressDialog(this);
        dialoger.setMessage("正在删除，请稍后...");
        dialoger.show();

        MyUser user = AccountHelper.getUser((Context) this);
        Map<String, String> params = new HashMap<>();
        params.put("bookId", book.getObjectId());
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        // Typed as Void because only success or failure matters; the response body is not used.
        ApiClient.postJson(ApiUrls.grammarUserbookDelete + "/" + user.getObjectId(), header, params, new ResultCallback<Void>() {
            @Override
            public void onFailed(ApiResult error) {
                dialoger.dismiss();
                ToastUtil.showToast(GrammarUserBookEditActivity.this, error.getMessage());
            }

            @Override
            public void onSuccess(Void model) {
                dialoger.dismiss();
                adapter.remove(book);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts the book with def=1 to the update endpoint and, on success, reorders the local list to
     * match. The entry at position 0 has def cleared, and the chosen book gets def 1 and moves to
     * the front. Example: with [A(def 1), B, C], choosing C makes A def 0 and C def 1, and the
     * list becomes [C, A, B].
     */
    private void setDefaultBook(final GrammarUserBook book) {
        final MyProgressDialog dialoger = new MyProgressDialog(this);
        dialoger.setMessage("正在设为默认，请稍后...");
        dialoger.show();

        MyUser user = AccountHelper.getUser((Context) this);
        Map<String, String> params = new HashMap<>();
        params.put("bookId", book.getObjectId());
        params.put("def", String.valueOf(1)); // 设为默认
        // The current name is sent too; the update endpoint is the same one the rename dialog uses
        // with bookId and name.
        params.put("name", book.getName());
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.grammarUserbookUpdate + "/" + user.getObjectId(), header, params, new ResultCallback<GrammarUserBook>() {
            @Override
            public void onSuccess(GrammarUserBook model) {
                dialoger.dismiss();
                // Treats the first row as the current default. The holder blocks set-default when
                // def is already 1, so if the default is listed first, the chosen book is not at
                // index 0 here.
                adapter.getAllData().get(0).setDef(0);
                book.setDef(1);
                // Removing and then inserting at 0 moves the book to the top. notifyDataSetChanged
                // redraws every row, so the old default's badge and icons update as well.
                adapter.remove(book);
                adapter.insert(book, 0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(ApiResult error) {
                dialoger.dismiss();
                ToastUtil.showToast(GrammarUserBookEditActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Only a confirmed tap reaches deleteBook; the negative button just closes the alert.
     */
    private void confirmDelete(final GrammarUserBook book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否删除该语法书？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteBook(book);
            }
        });
        builder.show();
    }

    /**
     * Same confirm pattern as delete: the server call happens only after the positive button is
     * tapped.
     */
    private void confirmSetDefault(final GrammarUserBook book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否设置该语法书为默认？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setDefaultBook(book);
            }
        });
        builder.show();
    }

    /**
     * The dialog writes the new name into this same book object on success, so onRenamed only has
     * to redraw the list.
     */
    private void showEditDialog(GrammarUserBook book) {
        GrammarUserBookEditDialog dialog = new GrammarUserBookEditDialog(this);
        dialog.setBook(book);
        dialog.setListener(new GrammarUserBookEditDialog.EditDialogListener() {
            @Override
            public void onRenamed() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiResult error) {
                ToastUtil.showToast(GrammarUserBookEditActivity.this, error.getMessage());
            }
        });
        dialog.show();
    }

    /**
     * 网络加载列表
     */
    private void loadBooks() {
        // The full-page loading state appears only when nothing is listed yet. On a refresh with
        // rows present, the swipe spinner alone shows progress.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }
        MyUser user = AccountHelper.getUser((Context) this);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        // The find call sends no body; the user is identified only by the objectId path segment
        // and the token header.
        ApiClient.postJson(ApiUrls.grammarUserbookFind + "/" + user.getObjectId(), header, (Map<String, String>) null, new ListCallback<GrammarUserBook>() {
            @Override
            public void onSuccess(List<GrammarUserBook> bookList) {
                // Callbacks can arrive after the page has started closing; returning early keeps
                // them from touching its views.
                if (isFinishing()) return;
                // The server list replaces what was shown rather than being merged into it.
                adapter.clear();
                adapter.addAll(bookList);
                adapter.notifyDataSetChanged();
                tipsView.showContent();
            }

            @Override
            public void onFailed(ApiResult error) {
                if (isFinishing()) return;
                // Stops the swipe spinner and toasts the error. The error page with retry appears
                // only when there is no old data to keep showing.
                listView.setRefreshing(false);
                ToastUtil.showToast(GrammarUserBookEditActivity.this, error.getMessage());
                if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }
            }
        });
    }

    /**
     * Sets up the list (layout manager, 12dp spacing, refresh colors, refresh listener), the
     * adapter and its row-action listener, the tips view's retry, and the add button. The adapter
     * starts empty and exists before loadBooks first runs, which matters because loadBooks reads
     * the adapter's data and tipsView.
     */
    private void initList() {
        listView = findViewById(R.id.dict_personal_wordbook_edit_list_recycler);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(this, 12.0F)));
        int primaryColor = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int primaryDarkColor = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        listView.setRefreshingColorResources(primaryColor, primaryColor, primaryDarkColor, primaryColor);
        listView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBooks();
            }
        });
        adapter = new GrammarUserBookAdapter(this, new ArrayList<GrammarUserBook>());
        listView.setAdapter(adapter);
        // Set right after the adapter is attached; holders get the listener only when the adapter
        // builds them.
        adapter.setListener(new GrammarUserBookViewHolder.BookActionListener() {
            @Override
            public void onDelete(GrammarUserBook book) {
                confirmDelete(book);
            }

            @Override
            public void onSetDefault(GrammarUserBook book) {
                confirmSetDefault(book);
            }

            @Override
            public void onRename(GrammarUserBook book) {
                showEditDialog(book);
            }
        });

        tipsView = findViewById(R.id.dict_personal_wordbook_edit_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadBooks();
            }
        });
        findViewById(R.id.dict_personal_wordbook_edit_txt_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.d_wordbook_list_layout_toolbar);
        toolbar.setTitle("管理语法书");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initList();
    }

    /**
     * A newly added book is appended at the end, so the default keeps its place at the top.
     */
    private void showAddDialog() {
        GrammarUserBookAddDialog dialog = new GrammarUserBookAddDialog(this);
        dialog.setListener(new GrammarUserBookAddDialog.AddDialogListener() {
            @Override
            public void onAdded(GrammarUserBook userBook) {
                adapter.add(userBook);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiResult error) {
                ToastUtil.showToast(GrammarUserBookEditActivity.this, error.getMessage());
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout is set first, initViews then creates the adapter and tipsView,
        // and only after that does loadBooks run, since it uses both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_personal_wordbook_edit);
        initViews();
        loadBooks();
    }
}
