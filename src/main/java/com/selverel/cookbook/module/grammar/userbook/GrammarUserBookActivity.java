/*
 * Shows the signed-in user's grammar books in a three-column grid and reloads them from the server
 * on every resume, pull-to-refresh and retry. loadBooks posts to the find endpoint with the
 * session token as a bearer header. It replaces the adapter contents with the result and then
 * appends one empty GrammarUserBook as a placeholder cell. openBook sends a tap on the placeholder
 * to the add dialog and a tap on a real book to that book's collected-grammar list. A book created
 * in the dialog is inserted just before the placeholder. The adapter and tips view are built in
 * initRecycler, so initViews must run before onResume triggers the first load.
 */
package com.selverel.cookbook.module.grammar.userbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.selverel.cookbook.module.grammar.userbook.collect.GrammarUserCollectListActivity;
import com.selverel.cookbook.module.grammar.userbook.edit.GrammarUserBookAddDialog;
import com.selverel.cookbook.module.grammar.userbook.edit.GrammarUserBookEditActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.DensityUtils;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrammarUserBookActivity extends ThemedActivity {

    /**
     * Starts the screen with no extras, because everything it shows comes from the signed-in user.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, GrammarUserBookActivity.class);
        from.startActivity(intent);
    }

    private MyRecyclerView recyclerView;
    private GrammarUserBookAdapter adapter;

    private PageTipsView tipsView;

    /**
     * pos is the adapter position reported by the grid's click listener, so it can point at a real
     * book or at the placeholder.
     */
    private void openBook(int pos) {
        GrammarUserBook book = adapter.getItem(pos);
        // The trailing placeholder item without an id opens the add dialog
        if (TextUtils.isEmpty(book.getObjectId())) {
            showAddDialog();
        } else {
            GrammarUserCollectListActivity.start(this, book);
        }
    }

    private void loadBooks() {
        // The loading page only appears while the adapter is empty. After the first success the
        // adapter always holds at least the placeholder, so later reloads keep the current cells
        // on screen.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }
        MyUser user = AccountHelper.getUser((Context) this);

        // The user's objectId goes into the URL path and the session token goes into the header;
        // the request body is null.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.grammarUserbookFind + "/" + user.getObjectId(), headers, null, new ListCallback<GrammarUserBook>() {
            @Override
            public void onFailed(ApiResult data) {
                // The callback can arrive after the activity has started closing, so it returns
                // before touching any views.
                if (isFinishing()) {
                    return;
                }
                recyclerView.setRefreshing(false);
                ToastUtil.showToast(GrammarUserBookActivity.this, data.getMessage());
                // The error page only replaces an empty grid; when rows are already shown, the
                // toast alone reports the failure.
                if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }
            }

            @Override
            public void onSuccess(List<GrammarUserBook> list) {
                if (isFinishing()) {
                    return;
                }
                // Clearing before adding makes each load a full replacement, so repeated resumes
                // do not duplicate books.
                adapter.clear();
                adapter.addAll(list);
                // The placeholder goes last, and its empty objectId gives it view type 1 in the
                // adapter. Example: two books from the server give three cells, with positions 0
                // and 1 as books and position 2 as the add cell.
                adapter.add(new GrammarUserBook());
                adapter.notifyDataSetChanged();
                tipsView.showContent();
            }
        });
    }
    
    /**
     * Changes made in the editor show up here because onResume reloads the list on return.
     */
    private void openEditor() {
        GrammarUserBookEditActivity.start(this);
    }

    private void initRecycler() {
        recyclerView = (MyRecyclerView) findViewById(R.id.dict_personal_wordbook_recycler);
        // The grid uses three columns with 12 dp of spacing converted to pixels for the item
        // decoration.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(this, 12.0f)));

        // The theme attributes are resolved to colour resource ids for the four colours of the
        // refresh spinner.
        int p = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int pd = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(p, p, pd, p);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBooks();
            }
        });

        // The adapter starts with an empty list, so the first loadBooks sees it as empty and shows
        // the loading page.
        adapter = new GrammarUserBookAdapter(this, new ArrayList<GrammarUserBook>());

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openBook(position);
            }
        });
        recyclerView.setAdapter(adapter);

        tipsView = (PageTipsView) findViewById(R.id.dict_personal_wordbook_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                loadBooks();
            }
        });

        // The button's text is set in code and a tap opens the book editor.
        TextView btnRelogin = (TextView) findViewById(R.id.dict_personal_wordbook_btn_manage_wordbook);
        btnRelogin.setText("管理语法书");
        btnRelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditor();
            }
        });
    }

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.dict_personal_wordbook_layout_toolbar);
        toolbar.setTitle("我的语法书");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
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
     * When the dialog reports a created book, it is inserted at getCount() - 1, which is the
     * placeholder's current index, so the placeholder stays last. Example: with 2 books and the
     * placeholder, the new book lands at index 2 and the placeholder moves to 3.
     */
    private void showAddDialog() {
        GrammarUserBookAddDialog dialog = new GrammarUserBookAddDialog(this);
        dialog.setListener(new GrammarUserBookAddDialog.AddDialogListener() {
            @Override
            public void onAdded(GrammarUserBook book) {
                adapter.insert(book, adapter.getCount() - 1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ApiResult data) {
                ToastUtil.showToast(GrammarUserBookActivity.this, data.getMessage());
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks up views by id in this layout, so it must run after setContentView.
        setContentView(R.layout.activity_dict_personal_wordbook);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume, including right after onCreate and on return from the
        // editor or a book's list, so names and counts stay current.
        loadBooks();
    }

}
