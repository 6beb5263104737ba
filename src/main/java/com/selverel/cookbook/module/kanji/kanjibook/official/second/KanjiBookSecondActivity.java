/*
 * Lists the kanji books of one second-level category in a three-column grid, fetched in a single
 * request with no paging, and lets the user add a book to the study plan. The category arrives as
 * a serializable intent extra and supplies both the toolbar title and part of the request URL. A
 * tap on a book is gated by its points: a free book, or any paid book for a VIP user, opens a
 * dialog that saves the book through KanjiBookStore or opens KanjiBookCollectActivity for its
 * kanji. Otherwise a VIP prompt appears. Pull-to-refresh and the retry button both rerun the same
 * full reload.
 */
package com.selverel.cookbook.module.kanji.kanjibook.official.second;

import android.app.Activity;
import android.content.Context;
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
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;
import app.util.DensityUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.kanji.entity.KanjiBook;
import com.selverel.cookbook.module.kanji.entity.KanjiBookCateSecond;
import com.selverel.cookbook.module.kanji.kanjibook.official.list.KanjiBookCollectActivity;
import com.selverel.cookbook.module.kanji.storage.KanjiBookStore;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KanjiBookSecondActivity extends ThemedActivity {

    private MyRecyclerView recyclerView;
    private PageTipsView tipsView;

    private KanjiBookSecondAdapter adapter;
    private KanjiBookCateSecond category;

    public static void start(Activity activity, KanjiBookCateSecond category) {
        Intent intent = new Intent(activity, KanjiBookSecondActivity.class);
        // Must match the key read in readCategoryFromIntent.
        intent.putExtra("intent_data_dict_wordbook_category", category);
        activity.startActivity(intent);
    }

    /**
     * The positive button saves the book as the planned book unless the stored one has the same
     * objectId, in which case it only shows a toast. The comparison calls equals on the tapped
     * book's id, so that id must not be null.
     */
    private void showAddDialog(final KanjiBook book) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否添加该汉字本到汉字首页学习计划？\n\n" +
                "暂时只能添加一个汉字本，且暂不提供云同步~");
        builder.setPositiveButton("添加", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                BaseEntity savedBook = KanjiBookStore.load(KanjiBookSecondActivity.this);
                if (savedBook != null && book.getObjectId().equals(savedBook.getObjectId())) {
                    ToastUtil.showToast(KanjiBookSecondActivity.this, "该汉字本已在计划中～");
                } else {
                    KanjiBookStore.save(KanjiBookSecondActivity.this, book);
                    ToastUtil.showToast(KanjiBookSecondActivity.this, "添加成功～");
                }
            }
        });
        builder.setNegativeButton("取消", null);
        // Opens the book's kanji list without adding the book to the plan.
        builder.setNeutralButton("查看汉字列表", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                KanjiBookCollectActivity.start(KanjiBookSecondActivity.this, book);
            }
        });
        builder.show();
    }

    // 免费的汉字本或会员可直接添加，否则弹出会员提示
    private void handleBookClick(final KanjiBook book) {
        int points = book.getPoints();
        boolean isVip = AccountHelper.isVip(this);
        // Example: points 0 opens the dialog for anyone, while points 5 opens it only for a VIP
        // and otherwise shows the VIP prompt. A negative points value meets neither condition and
        // always gets the VIP prompt.
        if (points == 0 || (points > 0 && isVip)) {
            showAddDialog(book);
        } else {
            VipDialogHelper helper = new VipDialogHelper(this, 0);
            helper.show();
        }
    }

    private void loadBooks() {
        // The full-page loading state only appears while the grid is empty, so a pull-to-refresh
        // keeps the current books visible.
        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
            tipsView.showLoading();
        }
        MyUser user = AccountHelper.getUser((Context) this);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        // The path carries the category id and then the user id. No body parameters are sent.
        ApiClient.postJson(ApiUrls.kanjiBookCategorySecond + "/" + category.getObjectId()
                        + "/" + user.getObjectId()
                , header, null, new ListCallback<KanjiBook>() {
                    @Override
                    public void onFailed(ApiResult apiResult) {
                        if (isFinishing()) {
                            return;
                        }
                        recyclerView.setRefreshing(false);
                        ToastUtil.showToast(KanjiBookSecondActivity.this, apiResult.getMessage());
                        // A failure with books already shown keeps them and only shows the toast.
                        if (adapter.getAllData() == null || adapter.getAllData().isEmpty()) {
                            tipsView.showError();
                        }
                    }

                    @Override
                    public void onSuccess(List<KanjiBook> data) {
                        if (isFinishing()) {
                            return;
                        }
                        // This request has no page parameter, so each success replaces the whole
                        // list instead of appending to it.
                        adapter.clear();
                        adapter.addAll(data);
                        adapter.notifyDataSetChanged();
                        tipsView.showContent();
                    }
                }
        );
    }

    private void initViews() {
        recyclerView = findViewById(R.id.dict_wordbook_second_recycler);
        // Three books per row, spaced 12dp apart.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        SpaceDecoration itemDecoration = new SpaceDecoration(DensityUtils.dp2px(this, 12.0F));
        recyclerView.addItemDecoration(itemDecoration);

        int color1 = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        int color2 = ThemeUtils.getAttrResId(this, R.attr.colorPrimaryDark);
        recyclerView.setRefreshingColorResources(color1, color1, color2, color1);

        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadBooks();
            }
        });

        // The adapter starts with an empty list, so the first loadBooks sees no data and shows the
        // full-page loading state.
        adapter = new KanjiBookSecondAdapter(this, new ArrayList<KanjiBook>());
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Reads the book from the adapter's current list, which the latest successful load
                // has replaced.
                KanjiBook book = adapter.getItem(position);
                handleBookClick(book);
            }
        });
        recyclerView.setAdapter(adapter);

        // loadBooks uses tipsView, so the first load must wait until initViews has finished.
        tipsView = findViewById(R.id.dict_wordbook_second_tips);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadBooks();
            }
        });
    }


    private boolean readCategoryFromIntent() {
        Serializable object = getIntent().getSerializableExtra("intent_data_dict_wordbook_category");
        if (!(object instanceof KanjiBookCateSecond)) {
            return false;
        }
        category = (KanjiBookCateSecond) object;
        return true;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.dict_wordbook_second_layout_toolbar);
        toolbar.setTitle(category.getName());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setupViews() {
        initToolbar();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before the extra is checked. If the category is missing or of the
        // wrong type, a toast is shown and the activity closes without building the grid or
        // loading.
        setContentView(R.layout.activity_dict_wordbook_second);
        if (!readCategoryFromIntent()) {
            ToastUtil.showToast(this, "出错了～");
            finish();
            return;
        }
        // initViews must run before loadBooks, which reads adapter, tipsView and recyclerView.
        setupViews();
        loadBooks();
    }
}
