/*
 * Shows the grammar books of one second-level category in a three-column grid, and lets the user
 * add a book to the study plan or open its grammar list. onCreate reads the category from the
 * intent, builds the toolbar and the list, then calls loadBooks. loadBooks fetches the category's
 * books and replaces the adapter contents, and pull-to-refresh and the tips view's retry button
 * call it again. A tap goes through handleBookClick, which opens either the plan dialog or a VIP
 * prompt, depending on the book's points and the account's VIP state.
 */
package com.selverel.cookbook.module.grammar.book.second;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.BaseEntity;
import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.DensityUtils;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.grammar.GrammarMainActivity;
import com.selverel.cookbook.module.grammar.book.list.GrammarListActivity;
import com.selverel.cookbook.module.grammar.entity.GrammarBook;
import com.selverel.cookbook.module.grammar.entity.GrammarBookCateSecond;
import com.selverel.cookbook.module.grammar.util.GrammarCache;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语法书二级分类界面
 */
public class GrammarBookSecondActivity extends ThemedActivity {

    /**
     * Set only by readIntentData; its object id builds the request URL and its name titles the
     * toolbar.
     */
    private GrammarBookCateSecond category;
    private MyRecyclerView recyclerView;
    private PageTipsView tipsView;
    private GrammarBookSecondAdapter bookAdapter;

    public static void start(Activity activity, GrammarBookCateSecond category) {
        Intent intent = new Intent(activity, GrammarBookSecondActivity.class);
        // The key must match the one read in readIntentData, otherwise the activity finishes at
        // once.
        intent.putExtra("intent_data_dict_wordbook_category", category);

        activity.startActivity(intent);
    }

    private void showAddPlanDialog(final GrammarBook book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("是否添加该语法书到语法首页学习计划？");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The plan holds one cached book. Comparing object ids avoids re-saving the same
                // book, while a different book replaces the cached one and the grammar home page
                // opens.
                BaseEntity lastBook = GrammarCache.readBookStudy(GrammarBookSecondActivity.this);
                if (lastBook != null && book.getObjectId().equals(lastBook.getObjectId())) {
                    ToastUtil.showToast(GrammarBookSecondActivity.this, "该语法书已在计划中～");
                } else {
                    GrammarCache.saveBookStudy(GrammarBookSecondActivity.this, book);
                    ToastUtil.showToast(GrammarBookSecondActivity.this, "");
                    GrammarMainActivity.start(GrammarBookSecondActivity.this);
                }
            }
        });
        builder.setNegativeButton("", null);
        // The neutral button skips the plan and opens the book's grammar list directly.
        builder.setNeutralButton("查看语法列表", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GrammarListActivity.start(GrammarBookSecondActivity.this, book);
            }
        });
        builder.show();
    }

    private void handleBookClick(GrammarBook book) {
        int points = book.getPoints();
        boolean isVip = AccountHelper.isVip(this);
        // Books with zero points are free and positive points need VIP. For example, points 0
        // opens the plan dialog for anyone, points 3 opens it only for a VIP, and any negative
        // value falls through to the VIP prompt.
        if (points == 0 || (points > 0 && isVip)) {
            showAddPlanDialog(book);
        } else {
            new VipDialogHelper(this, "").show();
        }
    }

    private void loadBooks() {
        // The full-page loading view appears only when nothing is listed yet, so a pull-to-refresh
        // keeps the current grid on screen.
        if (bookAdapter.getAllData() == null || bookAdapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }
        // Fetches the books at the category URL plus "/" plus the category object id, passing no
        // extra maps.
        ApiClient.request(ApiUrls.grammarBookCategorySecond + "/" + category.getObjectId(), (Map<String, String>) null, (Map<String, String>) null, new ListCallback<GrammarBook>() {

            @Override
            public void onSuccess(List<GrammarBook> grammarBooks) {
                // The callback may arrive after the activity has finished; returning early avoids
                // touching its views.
                if (isFinishing()) {
                    return;
                }

                // Clearing before adding replaces the list instead of appending, so repeated loads
                // don't duplicate books.
                bookAdapter.clear();
                bookAdapter.addAll(grammarBooks);
                bookAdapter.notifyDataSetChanged();
                tipsView.hide();
            }

            @Override
            public void onFailed(ApiResult result) {
                if (isFinishing()) {
                    return;
                }

                recyclerView.setRefreshing(false);
                ToastUtil.showToast(GrammarBookSecondActivity.this, result.getMessage());

                // With earlier data still on screen the failure is only toasted; the error page
                // appears only when the list is empty.
                if (bookAdapter.getAllData() == null || bookAdapter.getAllData().isEmpty()) {
                    tipsView.showError();
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.dict_wordbook_second_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Spacing of 12dp is converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new SpaceDecoration(DensityUtils.dp2px(this, 12.0F)));
        // Theme attributes are resolved to resource ids, since the refresh indicator takes color
        // resources.
        int primaryColor = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int colorPrimaryDark = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(
                primaryColor,
                primaryColor,
                colorPrimaryDark,
                primaryColor
        );
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBooks();
            }
        });

        bookAdapter = new GrammarBookSecondAdapter(this, new ArrayList<GrammarBook>());
        bookAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the adapter's current data, so it reflects the last
                // successful load.
                handleBookClick((GrammarBook) bookAdapter.getItem(position));
            }
        });
        recyclerView.setAdapter(bookAdapter);

        tipsView = findViewById(R.id.dict_wordbook_second_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadBooks();
            }
        });
    }

    private boolean readIntentData() {
        Intent intent = getIntent();
        Object args = intent.getSerializableExtra("intent_data_dict_wordbook_category");
        if (!(args instanceof GrammarBookCateSecond)) {
            return false;
        }
        category = (GrammarBookCateSecond) args;
        return true;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.dict_wordbook_second_layout_toolbar);
        toolbar.setTitle(category.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initViews() {
        initToolbar();
        initRecyclerView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_wordbook_second);

        // Without a valid category the activity finishes before initViews, since both the toolbar
        // and the request read the category. The views must exist before loadBooks touches the
        // adapter and the tips view.
        if (!readIntentData()) {
            ToastUtil.showToast(this, "");
            finish();
        } else {
            initViews();
            loadBooks();
        }
    }

}
