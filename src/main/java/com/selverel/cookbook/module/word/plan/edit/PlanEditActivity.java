/*
 * Lets the user change the daily word count of an existing recite plan, which arrives as an intent
 * extra, and returns the edited plan to the caller. A wheel is filled with candidate daily counts
 * sorted smallest first and preselects the plan's current count. Each wheel change only redraws
 * the summary text. The plan itself changes only on confirm, when the selection and a new end time
 * are written into it and archived. The caller receives the plan with RESULT_OK only after the
 * archive succeeds.
 */
package com.selverel.cookbook.module.word.plan.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.common.view.picker.WordPlanWheelView;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.plan.PlanUtils;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

import app.ThemedActivity;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;
import app.analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlanEditActivity extends ThemedActivity {

    /**
     * Blocking progress dialog; showSavingDialog assigns it, and savePlan or the archive callbacks
     * cancel it.
     */
    private AlertDialog dialog;

    /**
     * Plan read from the intent extra; updatePlanEndTime changes it in place, and it goes back to
     * the caller under the same extra key.
     */
    private RecitePlan plan;

    /**
     * Candidate daily counts in ascending order; wheel indices point straight into this list, so
     * it must not be reordered after setItems.
     */
    private List<Integer> dailyWordNumOptions;

    private WordPlanWheelView wheelView;
    private TextView tipsView;

    /**
     * A false result makes onCreate finish before any view setup, because every init step reads
     * plan.
     */
    private boolean loadPlanFromIntent() {
        Intent intent = getIntent();
        plan = (RecitePlan) intent.getSerializableExtra("intent_key_recite_plan");
        return plan != null;
    }

    /**
     * Copies the wheel's current choice into the plan and recomputes the end time from the words
     * still left to recite, as the summary shows it.
     */
    private void updatePlanEndTime() {
        // The index works here because the wheel was filled from this same sorted list in
        // initViews.
        int selectedIndex = wheelView.getSelectedIndex();
        int dailyWordNum = dailyWordNumOptions.get(selectedIndex);
        plan.setDailyWordNum(dailyWordNum);
        Date endDate = PlanUtils.getDateAfterDays(PlanUtils.divideCeil(plan.getTotalWordNum() - ReciteWordManager.getInstance().getRecitedCount(), dailyWordNum));
        plan.setEndTime(endDate.getTime());
    }

    private void initViews() {

        tipsView = (TextView) findViewById(R.id.plan_create_tips);
        wheelView = (WordPlanWheelView) findViewById(R.id.plan_create_wheel_view);

        // 每日计划的单词数
        dailyWordNumOptions = PlanUtils.buildDailyWordNumOptions(plan.getTotalWordNum());
        // 单词数从小到大排序
        Collections.sort(dailyWordNumOptions, new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1 - o2;
            }
        });

        int textNormalColor = this.getResources().getColor(R.color.fourth_text);
        // The selected item takes the theme's primary color and the other items take fourth_text,
        // so the chosen count stands out.
        int textCenterColor = ThemeUtils.getAttrColor(PlanEditActivity.this, R.attr.colorPrimary);

        // 设置滚轮样式
        wheelView.setLineSpaceMultiplier(2.5F);
        wheelView.setPadding(-1);
        wheelView.setTextSize(16.0F);
        wheelView.setTextColors(textNormalColor, textCenterColor);

        WordPlanWheelView.DividerConfig dividerConfig = new WordPlanWheelView.DividerConfig();
        wheelView.setDividerConfig(dividerConfig);

        wheelView.setOffset(3);
        wheelView.setCycleDisable(true);

        final ReciteWordManager wordManager = ReciteWordManager.getInstance();
        // The default index is worked out from the words still left, which is the total minus the
        // recited count, and the block at the end of this method may replace it.
        wheelView.setItems(dailyWordNumOptions,
                PlanUtils.getDefaultIndex(plan.getTotalWordNum() - wordManager.getRecitedCount(),
                        dailyWordNumOptions));

        wheelView.setOnItemSelectListener(new WordPlanWheelView.OnItemSelectListener() {

            @Override
            public void onSelected(int index) {

                // Days are recomputed from the remaining words on every selection. Only the
                // summary changes here; plan keeps its old count until save.
                int days = PlanUtils.divideCeil(plan.getTotalWordNum() - wordManager.getRecitedCount(),
                        dailyWordNumOptions.get(index));
                showPlanSummary(dailyWordNumOptions.get(index), days);
            }
        });

        findViewById(R.id.plan_create_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSavingDialog();
            }
        });

        // Reselects the plan's current count so the wheel opens on the existing setting. If that
        // count is not among the options, the default index stays.
        if (dailyWordNumOptions.contains(plan.getDailyWordNum())) {
            int index = dailyWordNumOptions.indexOf(plan.getDailyWordNum());
            wheelView.setSelectedIndex(index);
        }

        // The first summary uses the count stored in the plan, not the wheel's position, so it
        // matches the wheel only when the block above found the count.
        int days = PlanUtils.divideCeil(plan.getTotalWordNum() - wordManager.getRecitedCount(),
                plan.getDailyWordNum());
        showPlanSummary(plan.getDailyWordNum(), days);
    }

    /**
     * Builds a three-line summary with days, daily count, book name, total words and the end date.
     * The end date is today plus days, formatted with a Chinese year-month-day pattern.
     */
    private void showPlanSummary(int dailyWordNum, int days) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        String endTime = format.format(PlanUtils.getDateAfterDays(days));
        String tips = "我计划" + days + "天，每天背" + dailyWordNum + "个单词\n" +
                "完成" + plan.getWordBookName() + "（" + plan.getTotalWordNum() + "个单词）\n" +
                "计划完成时间" + endTime;
        tipsView.setText(tips);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.plan_create_toolbar);
        toolbar.setTitle("修改计划");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initPage() {
        initToolbar();
        initViews();
    }

    /**
     * The dialog is non-cancelable and is stored before savePlan runs, because savePlan cancels it
     * on every path, including the immediate validation failure.
     */
    private void showSavingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("正在修改计划，请稍候~");
        builder.setCancelable(false);
        dialog = builder.show();
        savePlan();
    }

    private void savePlan() {
        updatePlanEndTime();

        // A non-positive daily count or end time stops the save before any network call, and a
        // toast asks the user to pick a count on the wheel again.
        if (plan.getDailyWordNum() <= 0 || plan.getEndTime() <= 0) {
            dialog.cancel();
            ToastUtil.showToast(this, "计划修改失败，请重新滑动选择一下~");
            return;
        }

        // On failure the activity stays open with the edited values kept, so pressing confirm
        // again reruns updatePlanEndTime and retries.
        RecitePlanSync.archivePlan(getApplicationContext(), plan, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                dialog.cancel();
                returnResultAndFinish();
            }

            @Override
            public void onFailed(ApiResult result) {
                dialog.cancel();
                if (result != null) {
                    ToastUtil.showToast(getApplicationContext(), result.getMessage());
                }
            }
        });
    }

    /**
     * Logs the event, refreshes progress through RecitePlanSync, then hands the updated plan back
     * under the same key it arrived with.
     */
    private void returnResultAndFinish() {
        Analytics.onEvent(this, "id_plan_edit");
        RecitePlanSync.getInstance().updatePlanProgress(plan);
        Intent intent = new Intent();
        intent.putExtra("intent_key_recite_plan", plan);
        setResult(RESULT_OK, intent);
        finish();
    }

    public static void start(Activity activity, RecitePlan plan) {
        Intent intent = new Intent(activity, PlanEditActivity.class);
        intent.putExtra("intent_key_recite_plan", plan);
        // Started for a result so the caller can read the edited plan from the returned intent.
        activity.startActivityForResult(intent, 10086);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_create);
        // Without a plan extra the activity closes without calling initPage.
        if (!loadPlanFromIntent()) {
            finish();
        } else {
            initPage();
        }
    }

}
