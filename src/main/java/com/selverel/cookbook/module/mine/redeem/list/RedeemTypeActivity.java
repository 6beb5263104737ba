/*
 * Screen listing redeem offers loaded from the server. loadRedeemTypes posts to the list endpoint
 * without headers and replaces the adapter's contents on success. The first load shows the loading
 * state, while retry and pull-to-refresh reload without it. Tapping a row hands that offer's link
 * to LinkOpener.
 */
package com.selverel.cookbook.module.mine.redeem.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ThemedActivity;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ListCallback;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.deeplink.LinkOpener;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import java.util.List;

/**
 * 兑换列表
 */
public class RedeemTypeActivity extends ThemedActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RedeemTypeActivity.class));
    }

    private PageTipsView tipsView;
    private MyRecyclerView typeList;
    private RedeemTypeAdapter adapter;

    /**
     * showLoading is true only from onCreate; retry and swipe refresh pass false, leaving the
     * current view in place until a result arrives.
     */
    private void loadRedeemTypes(boolean showLoading) {
        if (showLoading) {
            tipsView.showLoading();
        }
        // No headers or body are sent, so this request does not depend on a signed-in user.
        ApiClient.postJson(ApiUrls.redeemList, null, null, new ListCallback<RedeemType>() {
            @Override
            public void onFailed(ApiResult error) {
                if (isFinishing()) {
                    return;
                }
                tipsView.showError();
            }

            @Override
            public void onSuccess(List<RedeemType> dataList) {
                if (isFinishing()) {
                    return;
                }
                // A null list counts as an error, while an empty one shows the empty state.
                if (dataList == null) {
                    tipsView.showError();
                    return;
                }

                if (dataList.isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    tipsView.showContent();
                    // Clearing first makes a refresh replace the old rows instead of appending
                    // duplicates.
                    adapter.clear();
                    adapter.addAll(dataList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initViews() {
        typeList = findViewById(R.id.redeem_type_list);

        // Resolves theme attributes to resource ids, which the refresh spinner cycles through in
        // the order primary, primary, dark, primary.
        int primaryColor = ThemeUtils.getAttrResId(RedeemTypeActivity.this, R.attr.colorPrimary);
        int accentColor = ThemeUtils.getAttrResId(RedeemTypeActivity.this, R.attr.colorPrimaryDark);
        typeList.setRefreshingColorResources(primaryColor, primaryColor, accentColor, primaryColor);

        typeList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new RedeemTypeAdapter(this);
        typeList.setAdapter(adapter);

        tipsView = findViewById(R.id.redeem_type_layout_tips);
        tipsView.setTips(0, "暂时没有卡币活动哦~", "");
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                loadRedeemTypes(false);
            }
        });
        // Registers the layout shown as the footer after the last offer.
        adapter.setNoMore(R.layout.layout_no_more);
        typeList.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRedeemTypes(false);
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked row's offer supplies the link; what opening it does is left to
                // LinkOpener.
                RedeemType redeemType = adapter.getItem(position);
                LinkOpener.openLink(RedeemTypeActivity.this, redeemType.getLink());
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.redeem_type_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("卡币活动");
    }

    private void initUi() {
        initToolbar();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_type);
        // The layout must exist before initUi looks up views, and initUi must run before
        // loadRedeemTypes, which uses tipsView and adapter.
        initUi();
        loadRedeemTypes(true);
    }

}
