/*
 * Shows the signed-in user's kanji collection books and lets them be added, renamed, deleted or
 * made the default. Each server call in this class posts to an API path ending in the user's
 * object id, with the session token as a Bearer header. On success the adapter's list is changed
 * in place and redrawn; on failure the server's message is shown as a toast. Row actions arrive
 * from the view holders through the listener set in initList, and delete and set-default each go
 * through a confirmation dialog first.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal.edit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.util.DensityUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.selverel.cookbook.module.kanji.kanjibook.personal.KanjiCollectBookAddDialog;
import com.selverel.cookbook.module.kanji.kanjibook.personal.KanjiCollectBookEditDialog;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KanjiCollectBookEditActivity extends ThemedActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, KanjiCollectBookEditActivity.class);
        activity.startActivity(intent);
    }

    private MyRecyclerView recyclerView;
    /**
     * Created in initList, and read by every method below, so none of them may run before
     * initViews.
     */
    private KanjiCollectBookAdapter adapter;
    private PageTipsView tipsView;

    /**
     * Deletes a book on the server, then removes it from the list; the progress dialog is
     * dismissed in both callbacks.
     */
    private void deleteBook(final KanjiCollectBook book) {
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        progressDialog.setMessage("正在删除，请稍后...");
        progressDialog.show();

        MyUser user = AccountHelper.getUser(this);
        Map<String, String> params = new HashMap<>();
        params.put("kanjiBookId", book.getObjectId());

        Map<String, String> headers = new HashMap<>();
        // The user is identified by the object id in the URL path and by this token, not by the
        // request body.
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.kanjiBookDelete + "/" + user.getObjectId(), headers, params, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                progressDialog.dismiss();
                // The row is removed only after the server confirms the delete, so a failed delete
                // leaves it in place.
                adapter.remove(book);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                progressDialog.dismiss();
                ToastUtil.showToast(KanjiCollectBookEditActivity.this, apiResult.getMessage());
            }
        });
    }

    /**
     * Marks a book as the default on the server, sending its current name with def set to 1, then
     * moves it to the top of the list.
     */
    private void setAsDefault(final KanjiCollectBook book) {
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        progressDialog.setMessage("正在设为默认，请稍后...");
        progressDialog.show();

        MyUser user = AccountHelper.getUser(this);
        Map<String, String> params = new HashMap<>();
        params.put("kanjiBookId", book.getObjectId());
        params.put("def", String.valueOf(1));
        params.put("name", book.getName());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        // The reply is typed as a book, but the code below updates the local book object rather
        // than using the returned one.
        ApiClient.postJson(ApiUrls.kanjiBookUpdate + "/" + user.getObjectId(), headers, params, new ResultCallback<KanjiCollectBook>() {
            @Override
            public void onSuccess(KanjiCollectBook result) {
                progressDialog.dismiss();
                // Element 0 of adapter.getAllData() is treated as the previous default and its flag is
                // cleared. This relies on the default book always being at index 0. The list
                // cannot be empty here, because the chosen book came from it.
                KanjiCollectBook oldDefBook = adapter.getAllData().get(0);
                oldDefBook.setDef(0);

                book.setDef(1);
                //修改list
                adapter.remove(book);
                // Example: with [A(default), B, C] and C chosen, A gets def 0, C gets def 1, and C
                // is removed and reinserted at 0, giving [C, A, B], so the new default is first
                // again.
                adapter.insert(book, 0);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFailed(ApiResult apiResult) {
                progressDialog.dismiss();
                ToastUtil.showToast(KanjiCollectBookEditActivity.this, apiResult.getMessage());
            }
        });
    }

    /**
     * The delete runs only from the positive button; the negative button has no listener and just
     * closes the dialog.
     */
    private void confirmDelete(final KanjiCollectBook book) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否删除该收藏本？");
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
     * Uses the same confirmation pattern as confirmDelete, leading to setAsDefault.
     */
    private void confirmSetDefault(final KanjiCollectBook book) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否设置该收藏本为默认？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setAsDefault(book);
            }
        });
        builder.show();
    }

    /**
     * The dialog receives the book object itself. On success only a redraw is done, with no item
     * added or removed, so the row shows whatever state that object now holds.
     */
    private void showEditDialog(KanjiCollectBook book) {
        KanjiCollectBookEditDialog dialog = new KanjiCollectBookEditDialog(this);
        dialog.setBook(book);
        dialog.setListener(new KanjiCollectBookEditDialog.EditListener() {
            @Override
            public void onSuccess() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                ToastUtil.showToast(KanjiCollectBookEditActivity.this, apiResult.getMessage());
            }
        });

        dialog.show();
    }

    /**
     * Fetches the user's books and replaces the whole list with them. It runs on the first load,
     * on pull-to-refresh and from the retry button.
     */
    private void loadBooks() {
        // The full-page loading tip appears only when nothing is listed yet, so a refresh keeps
        // the existing rows visible.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }

        MyUser user = AccountHelper.getUser(this);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        // Posted with a null body.
        ApiClient.postJson(ApiUrls.kanjiBookFind + "/" + user.getObjectId(), headers, null, new ListCallback<KanjiCollectBook>() {
            @Override
            public void onSuccess(List<KanjiCollectBook> list) {
                // Replies that arrive after the activity has started finishing are dropped, so
                // views being torn down are not touched.
                if (isFinishing()) {
                    return;
                }
                // The list is cleared before addAll so the result replaces the rows instead of
                // adding to them; an empty result leaves the list empty with the tips view hidden.
                adapter.clear();
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
                tipsView.hide();
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                if (isFinishing()) {
                    return;
                }

                recyclerView.setRefreshing(false);

                ToastUtil.showToast(KanjiCollectBookEditActivity.this, apiResult.getMessage());
                // The error page appears only when there is nothing to show; if rows are already
                // loaded, the toast alone reports the failure.
                if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }
            }
        });
    }


    /**
     * Sets up the recycler, its adapter and row listener, the tips view and the add button. The
     * adapter starts with an empty list that loadBooks later fills.
     */
    private void initList() {
        recyclerView = (MyRecyclerView) findViewById(R.id.dict_personal_wordbook_edit_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(this, 12.0F)));
        int colorPrimary = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int primaryDark = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(colorPrimary, colorPrimary, primaryDark, colorPrimary);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBooks();
            }
        });

        List<KanjiCollectBook> list = new ArrayList<>();
        adapter = new KanjiCollectBookAdapter(this, list);
        recyclerView.setAdapter(adapter);
        // Rename goes straight to the edit dialog; delete and set-default first go through a
        // confirmation dialog.
        adapter.setListener(new KanjiCollectBookViewHolder.OnBookActionListener() {
            @Override
            public void onEdit(KanjiCollectBook book) {
                showEditDialog(book);
            }

            @Override
            public void onDelete(KanjiCollectBook book) {
                confirmDelete(book);
            }

            @Override
            public void onSetDefault(KanjiCollectBook book) {
                confirmSetDefault(book);
            }
        });

        tipsView = (PageTipsView) findViewById(R.id.dict_personal_wordbook_edit_tips);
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
        Toolbar toolbar = (Toolbar) findViewById(R.id.d_wordbook_list_layout_toolbar);

        toolbar.setTitle("管理收藏本");
        // The navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the toolbar first, then the list; both only look up views in the layout set in
     * onCreate.
     */
    private void initViews() {
        initToolbar();
        initList();
    }

    /**
     * A newly created book is added at the end of the list, after the default book.
     */
    private void showAddDialog() {
        KanjiCollectBookAddDialog dialog = new KanjiCollectBookAddDialog(this);
        dialog.setListener(new KanjiCollectBookAddDialog.AddListener() {
            @Override
            public void onSuccess(KanjiCollectBook book) {
                adapter.add(book);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                ToastUtil.showToast(KanjiCollectBookEditActivity.this, apiResult.getMessage());
            }
        });

        dialog.show();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_personal_wordbook_edit);
        initViews();
        // Loading must follow initViews, because loadBooks reads the adapter and tips view that
        // initViews creates.
        loadBooks();
    }
}
