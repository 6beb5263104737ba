/*
 * Lists the recite plans the server reports for the current user so each one can be synced. A
 * loading state shows while the list is fetched. A non-empty result replaces the adapter contents.
 * An empty or failed result shows the empty-state tips, whose retry action runs the fetch again.
 * The rows themselves, built by PlanSyncAdapter, carry the upload and download actions.
 */
package com.selverel.cookbook.module.word.plan.sync;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.module.word.entity.RecitePlanInfo;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.MyRecyclerView;
import com.alsania.base.theme.ThemeUtils;

import app.ThemedActivity;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

public class PlanSyncActivity extends ThemedActivity {

    /**
     * Overlay that switches between loading, empty and hidden states over the list.
     */
    private PageTipsView tipsView;

    private PlanSyncAdapter adapter;

    /**
     * Also serves as the retry action, so each call first shows loading and then replaces the
     * adapter contents instead of adding to them.
     */
    private void fetchSyncPlans() {

        tipsView.showLoading();

        RecitePlanSync.fetchPlanList(getApplicationContext(), new ResultCallback<RecitePlanInfo>() {

            @Override
            public void onSuccess(RecitePlanInfo result) {
                // The callback can arrive after the activity has started finishing, and returning
                // here keeps it from touching that activity's views.
                if (isFinishing()) {
                    return;
                }
                // The user, the plan list and at least one plan must all be present. Any other
                // result shows the empty state instead of an empty list.
                if (result != null && result.getUser() != null && result.getPlans() != null
                        && !result.getPlans().isEmpty()) {
                    tipsView.hide();
                    adapter.clear();
                    adapter.addAll(result.getPlans());
                    adapter.notifyDataSetChanged();
                } else {
                    tipsView.showEmpty();
                }
            }

            @Override
            public void onFailed(ApiResult result) {
                if (isFinishing()) {
                    return;
                }
                // A failure with no ApiResult shows no toast but still falls back to the empty
                // state.
                if (result != null) {
                    ToastUtil.showToast(getApplicationContext(), result.getMessage());
                }
                tipsView.showEmpty();
            }
        });
    }

    private void initRecyclerView() {
        // The layout view is a MyRecyclerView and is used through the EasyRecyclerView API.
        EasyRecyclerView recyclerView = (MyRecyclerView) findViewById(R.id.plan_sync_list);
        // getAttrResId yields resource ids rather than color values, which is what
        // setRefreshingColorResources takes.
        int color = ThemeUtils.getAttrResId(this, R.attr.colorPrimary);
        recyclerView.setRefreshingColorResources(
                color,
                color,
                ThemeUtils.getAttrResId(PlanSyncActivity.this, R.attr.colorPrimaryDark),
                color);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new PlanSyncAdapter(this);
        recyclerView.setAdapter(adapter);

        tipsView = (PageTipsView) findViewById(R.id.plan_sync_layout_tips);
        tipsView.setTips(0, "暂时没有计划需要同步哦~", "");
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                fetchSyncPlans();
            }
        });
        adapter.setNoMore(R.layout.layout_no_more);

        // Static header inflated once; onBindView is empty because the header shows no per-plan
        // data.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_plan_sync, parent, false);
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.plan_sync_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("同步计划");
    }

    private void initViews() {
        initToolbar();
        initRecyclerView();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PlanSyncActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_sync);

        initViews();
        // initViews must run first, because fetchSyncPlans uses tipsView and adapter.
        fetchSyncPlans();
    }
}
