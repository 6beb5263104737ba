/*
 * Screen that shows the signed-in user's points balance and history. onCreate builds the toolbar,
 * balance text, list and tips view, then loadPoints posts an authorized request and hands the
 * returned records to MyPointsAdapter. The balance text is refreshed separately through
 * AccountHelper's user callback. Both callbacks return early once the activity is finishing, so
 * they never touch the views of a closing screen.
 */
package com.selverel.cookbook.module.mine.points;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.DensityUtils;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.config.ApiUrls;
import com.kakajapan.word.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserRequests;
import com.alsania.base.common.view.recycler.MyRecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡币列表
 */
public class MyPointsActivity extends ThemedActivity {

    /**
     * Switches between the loading, empty, error and content states; its retry button calls
     * loadPoints again.
     */
    private PageTipsView tipsView;
    private MyPointsAdapter adapter;
    private MyRecyclerView recordList;
    private TextView pointsNumText;

    /**
     * Needs initPointsViews to have run first, since it uses tipsView, adapter and pointsNumText.
     * Without a stored user there is no token or id to send, so it shows the empty state and makes
     * no request.
     */
    private void loadPoints() {
        MyUser user = AccountHelper.getUser(this);
        if (user == null) {
            tipsView.showEmpty();
            return;
        }
        // Registers a user listener so the balance text follows later user updates; a failure is
        // ignored and the text keeps its last value.
        AccountHelper.addListener(this, new UserRequests.UserCallback() {
            @Override
            public void onSuccess(MyUser user) {
                if (isFinishing()) {
                    return;
                }
                if (user != null) {
                    pointsNumText.setText(String.valueOf(user.getPoints()));
                }
            }

            @Override
            public void onFailure(ApiResult error) {

            }
        });
        tipsView.showLoading();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        // The user id is appended to the path and the body is null, so an id of abc posts to
        // userPoints/abc.
        ApiClient.postJson(ApiUrls.userPoints + "/" + user.getObjectId(), headers, null, new ResultCallback<MyPoints>() {
            @Override
            public void onSuccess(MyPoints points) {
                if (isFinishing()) {
                    return;
                }
                // A null response or a null record list returns without changing the tips view.
                if (points == null || points.getRecords() == null) {
                    return;
                }
                if (points.getRecords().isEmpty()) {
                    tipsView.showEmpty();
                } else {
                    tipsView.showContent();
                    adapter.addAll(points.getRecords());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(ApiResult error) {
                if (isFinishing()) {
                    return;
                }
                tipsView.showError();
            }
        });
    }

    private void initPointsViews() {
        pointsNumText = findViewById(R.id.points_txt_points_num);
        // Shows the stored balance right away, so the header has a number while the request runs.
        MyUser user = AccountHelper.getUser(this);
        if (user != null) {
            pointsNumText.setText(String.valueOf(user.getPoints()));
        }

        recordList = findViewById(R.id.points_list);

        recordList.setLayoutManager(new LinearLayoutManager(this));

        // Draws a 1dp divider between rows in the divider color, converted to pixels for the
        // screen density.
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.color(getResources().getColor(R.color.divider));
        builder.size(DensityUtils.dp2px(this, 1F));
        HorizontalDividerItemDecoration decoration = builder.build();
        recordList.addItemDecoration(decoration);
        adapter = new MyPointsAdapter(this);
        recordList.setAdapter(adapter);

        tipsView = findViewById(R.id.points_layout_tips);
        tipsView.setTips(0, "还没有任何卡币记录哦~", "");
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetry() {
                loadPoints();
            }
        });
        // Registers the layout shown as the no-more footer below the last record.
        adapter.setNoMore(R.layout.layout_no_more);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.points_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(R.string.mine_points);
    }

    private void initViews() {
        initToolbar();
        initPointsViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls need it, and
        // initViews must run before loadPoints.
        setContentView(R.layout.activity_points);
        initViews();
        loadPoints();
    }

}
