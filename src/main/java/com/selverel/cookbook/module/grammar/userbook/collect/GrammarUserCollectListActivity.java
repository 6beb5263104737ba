/*
 * Lists the grammar entries collected in one user grammar book, twenty per page, with
 * pull-to-refresh, load-more at the end, tap to study and long-press to delete. The book arrives
 * as a serializable intent extra, and onCreate finishes without building views if it is missing.
 * page is the only paging state: loadPage moves it before each request and rolls it back on
 * failure. onSuccess either replaces or appends rows. deleteItem removes a row once the server
 * confirms and lowers the book's in-memory count, which openStudy passes on.
 */
package com.selverel.cookbook.module.grammar.userbook.collect;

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

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.grammar.book.list.GrammarListAdapter;
import com.selverel.cookbook.module.grammar.entity.GrammarBook;
import com.selverel.cookbook.module.grammar.entity.GrammarOut;
import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.selverel.cookbook.module.grammar.study.GrammarBookStudyActivity;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import app.BaseEntity;
import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.net.ResultCallback;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GrammarUserCollectListActivity extends ThemedActivity {

    /**
     * The extra key must match the one readIntentBook reads.
     */
    public static void start(Activity from, GrammarUserBook userBook) {
        Intent intent = new Intent(from, GrammarUserCollectListActivity.class);
        intent.putExtra("intent_data_user_book", userBook);
        from.startActivity(intent);
    }

    /**
     * Set once by readIntentBook; every request, the toolbar title and openStudy read from it.
     */
    private GrammarUserBook userBook;

    private MyRecyclerView recyclerView;
    private GrammarListAdapter adapter;
    private PageTipsView tipsView;

    /**
     * Zero-based index of the most recently requested page.
     */
    private int page;

    /**
     * first=true requests page 0 and replaces the rows, while false requests the next page and
     * appends. Example: with pages 0 and 1 loaded, page is 1, and a load-more sets it to 2.
     */
    private void loadPage(final boolean first) {
        // Kept so that a failed refresh can put back the page the shown rows had reached.
        final int previousPage = page;
        page = first ? 0 : page + 1;
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }
        MyUser user = AccountHelper.getUser((Context) this);
        // 加载数据
        Map<String, String> params = new HashMap<>();
        params.put("bookId", userBook.getObjectId());
        params.put("page", String.valueOf(page));
        // The page size must match the size check in onSuccess that decides when paging ends.
        params.put("size", String.valueOf(20));

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.grammarUserbookCollectFind + "/" + user.getObjectId(), headers, params, new ListCallback<GrammarOut>() {
            @Override
            public void onFailed(ApiResult data) {
                // The callback can arrive after the activity has started closing, so it returns
                // before touching any views.
                if (isFinishing()) {
                    return;
                }
                if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }
                ToastUtil.showToast(GrammarUserCollectListActivity.this, data.getMessage());
                recyclerView.setRefreshing(false);
                // Undo the increment so the failed page is requested again; a failed refresh
                // with rows shown keeps the page those rows reached.
                if (first && adapter.getCount() > 0) {
                    page = previousPage;
                } else {
                    // Example: a load-more from page 1 to 2 that fails sets page back to 1, so the
                    // next load-more asks for 2 again. A failed first load on an empty list leaves
                    // page at -1, and the next load-more then asks for 0.
                    page--;
                }
                // Pauses load-more after the failure; the error listener set in initList resumes
                // it.
                adapter.pauseMore();
            }

            @Override
            public void onSuccess(List<GrammarOut> list) {
                if (isFinishing()) {
                    return;
                }
                if (first) {
                    // Only a refresh clears the list, so load-more pages are appended after the
                    // existing rows.
                    adapter.clear();
                }
                for (GrammarOut grammarOut : list) {
                    // Every entry is stamped with this book's id before it reaches the adapter.
                    grammarOut.setBookId(userBook.getObjectId());
                }
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
                // A page shorter than 20 means there is nothing more to fetch. Example: 45 entries
                // arrive as pages of 20, 20 and 5, and the third page stops paging. With exactly
                // 40 entries, a third request returns 0 rows and stops it.
                if (list.size() < 20) {
                    adapter.stopMore();
                }
                // The empty page appears only when the first page is empty; an empty later page
                // leaves the loaded rows showing.
                if (first && list.isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    tipsView.showContent();
                }
            }
        });
    }

    /**
     * The position comes from the long-press. The dialog cannot be cancelled, so it stays up until
     * the server answers.
     */
    private void deleteItem(final int position) {
        final MyProgressDialog dialog = new MyProgressDialog(this);
        dialog.setMessage("正在删除，请稍后...");
        dialog.setCancelable(false);
        dialog.show();

        BaseEntity data = adapter.getAllData().get(position);
        MyUser user = AccountHelper.getUser((Context) this);

        Map<String, String> params = new HashMap<>();
        params.put("bookId", userBook.getObjectId());
        // The single id is sent as a JSON array string under "d".
        JSONArray ids = new JSONArray();
        ids.put(data.getObjectId());
        params.put("d", ids.toString());

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ApiClient.postJson(ApiUrls.grammarUserbookCollectDelete + "/" + user.getObjectId(), headers, params, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                dialog.dismiss();
                // Lowers the book's in-memory count; openStudy later passes this count as
                // grammarNum.
                userBook.setGrammarNum(userBook.getGrammarNum() - 1);
                adapter.remove(position);
                adapter.notifyDataSetChanged();
                // Removing the last row switches to the empty page.
                if (adapter.getAllData().isEmpty()) {
                    tipsView.showEmpty();
                }
            }

            @Override
            public void onFailed(ApiResult data) {
                dialog.dismiss();
                ToastUtil.showToast(GrammarUserCollectListActivity.this, data.getMessage());
            }
        });
    }

    /**
     * Only the positive button deletes. The negative button has no listener, so it just closes the
     * dialog.
     */
    private void confirmDelete(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("确定从该语法书删除该语法？");
        builder.setCancelable(true);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteItem(position);
            }
        });
        builder.show();
    }

    /**
     * Returns false when the extra is missing or is not a GrammarUserBook; onCreate then finishes.
     */
    private boolean readIntentBook() {
        Intent intent = getIntent();
        Object data = intent.getSerializableExtra("intent_data_user_book");
        if (data instanceof GrammarUserBook) {
            userBook = (GrammarUserBook) data;
            return true;
        }
        return false;
    }

    private void initList() {
        tipsView = (PageTipsView) findViewById(R.id.article_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                loadPage(true);
            }
        });
        // Sets the empty-state icon and text, with no subtitle.
        tipsView.setTips(R.mipmap.ic_launcher, "这里空空如也～", "");

        recyclerView = (MyRecyclerView) findViewById(R.id.article_recycler);

        int p = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int pd = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(p, p, pd, p);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new GrammarListAdapter(this);
        recyclerView.setAdapterWithProgress(adapter);
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(true);
            }
        });

        // Reaching the load-more footer requests the next page with loadPage(false).
        adapter.setMore(R.layout.layout_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadPage(false);
            }
        });
        adapter.setNoMore(R.layout.layout_no_more);
        // Each time the error footer is shown, load-more is resumed at once; taps on the footer do
        // nothing.
        adapter.setError(R.layout.layout_load_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
            }
        });

        // 监听事件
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
                // Returning true marks the long-press as handled.
                return true;
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.article_layout_toolbar);
        toolbar.setTitle(userBook.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initList();
    }

    /**
     * Builds a GrammarBook from the user book, marks it as a user book and sets its current index
     * to the tapped position. Example: tapping the third row passes current 2.
     */
    public void openStudy(int position) {
        GrammarBook intentBook = new GrammarBook();
        intentBook.setObjectId(userBook.getObjectId());
        intentBook.setName(userBook.getName());
        intentBook.setGrammarNum(userBook.getGrammarNum());
        intentBook.setUserBook(true);
        intentBook.setCurrent(position);
        GrammarBookStudyActivity.start(this, intentBook, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing before setContentView skips building the views and loading any data.
        if (!readIntentBook()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_article);
        initViews();
        // The first page loads once here; unlike the book grid, this screen does not reload on
        // resume.
        loadPage(true);
    }

}
