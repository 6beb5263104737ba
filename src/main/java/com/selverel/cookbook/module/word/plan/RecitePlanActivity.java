/*
 * Lists the user's recite plans and carries out switch, edit, delete and reset on them. onCreate
 * wires the toolbar and tips view, then loadPlans fetches the list. A usable result replaces the
 * local plan cache and builds the add button and the RecyclerView adapter. Row actions arrive
 * through the view holder's listener. Switch, delete and reset first pass through a confirmation
 * dialog, then show a non-cancelable progress dialog and call the server. Delete and reset then do
 * their local work on an io thread and return to the main thread to update the list or close the
 * screen.
 */
package com.selverel.cookbook.module.word.plan;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.analytics.Analytics;
import app.util.DensityUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.common.utils.view.PageTipsView;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.RecitePlanInfo;
import com.selverel.cookbook.module.word.plan.edit.PlanEditActivity;
import com.selverel.cookbook.module.word.plan.wordbook.WordBookListActivity;
import com.kakajapan.word.R;
import com.alsania.base.common.view.MyProgressDialog;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecitePlanActivity extends ThemedActivity {

    /**
     * Shows the loading and error states over the list; its retry button calls loadPlans again.
     */
    private PageTipsView tipsView;

    /**
     * Stays null until a fetch returns at least one plan. deletePlanRecord, resetPlanRecord and
     * onActivityResult all use it directly.
     */
    private RecitePlanAdapter adapter;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, RecitePlanActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Deletes on the server first and removes the local copy only after that succeeds. On failure
     * the dialog is closed, the server message is shown when present, and the plan stays in the
     * list.
     */
    private void deletePlan(final RecitePlan plan) {
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在删除该计划，请稍后...");
        progressDialog.show();
        RecitePlanSync.deletePlan(getApplicationContext(), plan.getObjectId(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                deletePlanRecord(plan, progressDialog);
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                progressDialog.cancel();
                if (apiResult != null) {
                    ToastUtil.showToast(getApplicationContext(), apiResult.getMessage());
                }
            }
        });
    }

    private void deletePlanRecord(final RecitePlan plan, final MyProgressDialog progressDialog) {
        // subscribeOn moves the local deletion to an io thread. observeOn brings the result back
        // to the main thread, where the adapter may be touched. An exception from
        // deletePlanLocally reaches onError, which shows a toast and closes the dialog.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                RecitePlanSync.getInstance().deletePlanLocally(plan);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.showToast(getApplicationContext(), "计划删除失败了~");
                        progressDialog.cancel();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // The plan is removed from the adapter's data before the refresh, so the
                        // row disappears with no reload.
                        adapter.remove(plan);
                        adapter.notifyDataSetChanged();
                        progressDialog.cancel();
                    }
                });
    }

    /**
     * Runs only after a successful, non-empty fetch, so the add button is not wired while the
     * error view is showing.
     */
    private void applyPlanInfo(RecitePlanInfo info) {
        setupAddButton();
        setupPlanList(info.getPlans());
    }

    /**
     * Creates a fresh adapter from the fetched list. Edit opens the editor directly. Switch,
     * delete and reset each wait for a confirmation dialog first.
     */
    private void setupPlanList(List<RecitePlan> list) {
        RecyclerView recyclerView = findViewById(R.id.recite_plan_recycler);
        adapter = new RecitePlanAdapter(this, list);
        adapter.setActionListener(new RecitePlanViewHolder.ActionListener() {
            @Override
            public void onSwitch(RecitePlan plan) {
                RecitePlanActivity.this.showSwitchConfirm(plan);
            }

            @Override
            public void onEdit(RecitePlan plan) {
                PlanEditActivity.start(RecitePlanActivity.this, plan);
            }

            @Override
            public void onDelete(RecitePlan plan) {
                RecitePlanActivity.this.showDeleteConfirm(plan);
            }

            @Override
            public void onReset(RecitePlan plan) {
                RecitePlanActivity.this.showResetConfirm(plan);
            }
        });

        // Adds 12 dp of spacing between rows, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new com.jude.easyrecyclerview.decoration.SpaceDecoration(DensityUtils.dp2px(this, 12.0F)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * initPlan resets the plan's local state before the upload, so the settings sent to the server
     * are the reset ones. The local study records are cleared only after the upload succeeds.
     */
    private void resetPlan(final RecitePlan plan) {
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在重置该计划，请稍后...");
        progressDialog.show();
        RecitePlanSync.getInstance().initPlan(plan);
        RecitePlanSync.uploadPlanSettings(getApplicationContext(), plan, (Callback) new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                progressDialog.cancel();
                resetPlanRecord(plan, progressDialog);
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                progressDialog.cancel();
                if (apiResult != null) {
                    ToastUtil.showToast(getApplicationContext(), apiResult.getMessage());
                }
            }
        });
    }

    private void resetPlanRecord(final RecitePlan plan, final MyProgressDialog progressDialog) {
        // Clears the records on an io thread. Success refreshes the rows and then closes the
        // screen; an error shows a toast and keeps the screen open.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                RecitePlanSync.getInstance().clearPlanRecords(plan);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.showToast(getApplicationContext(), "计划重置失败了~");
                        progressDialog.cancel();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        progressDialog.cancel();
                        adapter.notifyDataSetChanged();
                        finish();
                    }
                });
    }

    /**
     * The dialog cannot be dismissed by tapping outside or pressing back. Only the positive button
     * starts the deletion, and the empty negative listener just lets the button close the dialog.
     */
    private void showDeleteConfirm(final RecitePlan plan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deletePlan(plan);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.setTitle("温馨提示");
        builder.setMessage("该计划的云端学习记录也会被删除，是否删除该计划？");
        builder.show();
    }

    /**
     * Built the same way as the delete confirmation; only the positive button starts resetPlan.
     */
    private void showResetConfirm(final RecitePlan plan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resetPlan(plan);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.setTitle("温馨提示");
        builder.setMessage("该计划的云端学习记录也会被重置，重置后将重新学习，是否重置该计划？");
        builder.show();
    }

    /**
     * The message names the target plan's word book, and only the positive button calls
     * switchPlan.
     */
    private void showSwitchConfirm(final RecitePlan plan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchPlan(plan);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.setTitle("温馨提示");
        builder.setMessage("是否将当前的计划切换为《" + plan.getWordBookName() + "》？");
        builder.show();
    }

    private void switchPlan(final RecitePlan plan) {
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在切换计划，请稍后...");
        progressDialog.show();
        // Marks the plan as learning before it is handed to archivePlan. The failure branch sets
        // the flag back to false, so the in-memory plan matches the list again.
        plan.setLearning(true);
        RecitePlanSync.archivePlan(getApplicationContext(), plan, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                progressDialog.cancel();
                onPlanSwitched(plan);
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                progressDialog.cancel();
                plan.setLearning(false);
                if (apiResult != null) {
                    ToastUtil.showToast(getApplicationContext(), apiResult.getMessage());
                }
            }
        });
    }

    /**
     * Logs the change, makes the plan the active one locally through startLearning, and closes the
     * screen.
     */
    private void onPlanSwitched(RecitePlan newLearning) {
        Analytics.onEvent(this, "id_plan_changed");
        RecitePlanSync.getInstance().startLearning(newLearning);
        finish();
    }

    /**
     * Shows the loading state and asks the server for the plan list. The isFinishing checks skip
     * all view work if the screen is already closing when the reply arrives.
     */
    private void loadPlans() {
        tipsView.showLoading();
        RecitePlanSync.fetchPlanList(getApplicationContext(), new ResultCallback<RecitePlanInfo>() {
            @Override
            public void onSuccess(RecitePlanInfo recitePlanInfo) {
                if (isFinishing()) {
                    return;
                }
                // A null result, a missing user, or a null or empty plan list all fall into the
                // error view.
                if (recitePlanInfo == null ||
                        recitePlanInfo.getUser() == null ||
                        recitePlanInfo.getPlans() == null ||
                        recitePlanInfo.getPlans().isEmpty()) {
                    tipsView.showError();
                } else {
                    AccountHelper.saveUser(getApplicationContext(), recitePlanInfo.getUser());
                    // Clearing before saving makes the local plan store hold exactly the server's
                    // list.
                    RecitePlanSync.getInstance().clearPlans();
                    RecitePlanSync.getInstance().savePlans(recitePlanInfo.getPlans());

                    tipsView.hide();
                    applyPlanInfo(recitePlanInfo);
                }
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                if (isFinishing()) {
                    return;
                }
                if (apiResult != null) {
                    ToastUtil.showToast(RecitePlanActivity.this, apiResult.getMessage());
                }
                tipsView.showError();
            }
        });
    }

    private void setupAddButton() {
        findViewById(R.id.recite_plan_txt_add_plan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tap, then opens the word book list to pick a book for a new plan.
                Analytics.onEvent(RecitePlanActivity.this, "id_plan_add");
                WordBookListActivity.start(RecitePlanActivity.this, false);
            }
        });
    }

    private void setupTipsView() {
        tipsView = findViewById(R.id.recite_plan_tips_view);
        tipsView.setOnRetryClickListener(new PageTipsView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadPlans();
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.recite_plan_toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle("我的单词本");
    }

    /**
     * Must run before loadPlans, which uses tipsView immediately.
     */
    private void setupViews() {
        setupToolbar();
        setupTipsView();
    }

    /**
     * Accepts only an OK result that carries a plan under the intent_key_recite_plan extra. Every
     * listed plan with the same objectId gets the new daily count and end time, then all rows are
     * redrawn. The adapter must already exist, which requires a successful load.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            RecitePlan plan = (RecitePlan) data.getSerializableExtra("intent_key_recite_plan");
            if (plan == null) {
                return;
            }
            List<RecitePlan> plans = adapter.getAllData();
            for (RecitePlan currPlan : plans) {
                if (currPlan.getObjectId().equals(plan.getObjectId())) {
                    currPlan.setDailyWordNum(plan.getDailyWordNum());
                    currPlan.setEndTime(plan.getEndTime());
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * setupViews comes first so that the tips view exists when loadPlans shows its loading state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_plan);

        setupViews();
        loadPlans();
    }
}
