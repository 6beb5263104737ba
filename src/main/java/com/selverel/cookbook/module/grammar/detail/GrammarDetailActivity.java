/*
 * Opens the detail page for one grammar keyword, gated by a five-use trial for accounts without
 * VIP. onCreate spends a trial use, reads the keyword and related ids from the intent, then lets
 * GrammarDetailPresenter build the content view inside the container. The activity acts as the
 * presenter's callback, handling back navigation and opening the example settings screen. A
 * matching activity result makes the presenter refresh.
 */
package com.selverel.cookbook.module.grammar.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.ToastUtil;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.grammar.detail.setting.GrammarExampleSettingActivity;
import com.kakajapan.word.R;

public class GrammarDetailActivity extends ThemedActivity implements GrammarDetailPresenter.DetailCallback {

    /**
     * Stays null until initView runs, which happens only when both the trial check and the intent
     * check pass.
     */
    private GrammarDetailPresenter detailView;
    private String keyword;
    private String userBookId;
    private String userBookCollectId;
    private boolean showHistory;

    public static void start(Activity activity, String keyword, boolean showHistory) {
        Intent intent = new Intent(activity, GrammarDetailActivity.class);
        intent.putExtra("intent_data_grammar", keyword);
        intent.putExtra("intent_data_grammar_show_history", showHistory);
        // Started for a result with request code 0.
        activity.startActivityForResult(intent, 0);
    }

    // 非VIP用户可免费使用5次
    private boolean consumeTrialQuota() {
        // VIP users pass without touching the stored counter.
        if (AccountHelper.isVip(this))
            return true;
        int times = PrefUtils.getInt2(this, "key_grammar_times", 0);
        // The counter is stored in preferences. A stored 0 becomes 1 and passes, a stored 4
        // becomes 5 and passes, and a stored 5 is refused, so the sixth non-VIP open is blocked.
        if (times < 5) {
            PrefUtils.putInt2(this, "key_grammar_times", times + 1);
            return true;
        }
        return false;
    }

    private boolean readIntentExtras() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra("intent_data_grammar");
        // start does not put these two extras, so they stay null when the activity is launched
        // through it.
        userBookId = intent.getStringExtra("intent_data_grammar_userbook_id");
        userBookCollectId = intent.getStringExtra("intent_data_grammar_userbook_collect_id");
        showHistory = intent.getBooleanExtra("intent_data_grammar_show_history", false);
        // Only the keyword is required; a null or empty keyword makes onCreate finish.
        return !TextUtils.isEmpty(keyword);
    }

    private void initView() {
        RelativeLayout container = findViewById(R.id.dict_word_detail_container);
        detailView = new GrammarDetailPresenter(this, keyword, showHistory, userBookId, userBookCollectId, this);
        View view = detailView.createView();
        container.addView(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onNavigateBack() {
        finish();
    }

    @Override
    public void onSettingsClick() {
        GrammarExampleSettingActivity.launch(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 10090 reload the content; the null check covers an
        // activity that finished before initView.
        if (requestCode == 10090 && detailView != null) {
            detailView.refresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_word_detail);

        if (!consumeTrialQuota()) {
            ToastUtil.showToast(this, "语法功能试用已结束，请开通VIP会员后再使用～");
            finish();
        } else {
            if (!readIntentExtras()) {
                finish();
            } else {
                initView();
            }
        }
    }
}
