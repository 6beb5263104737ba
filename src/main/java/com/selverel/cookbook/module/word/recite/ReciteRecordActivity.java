/*
 * Shows a summary after a recite session: time spent, new and review word counts, share buttons,
 * and continue and exit actions. start() opens it for a result and leaves recordType at 0.
 * startWithFinish() passes a recordType and closes the caller. The study record is written to
 * StudyRecordSync only when the screen is left through exit() or, for a nonzero recordType,
 * through continue. With recordType 1 the screen shows a single exit-style button and, if the app
 * has not yet been rated, a one-time rating dialog.
 */
package com.selverel.cookbook.module.word.recite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.common.utils.AppRatePrefs;
import com.selverel.cookbook.recite.data.StudyRecordSync;
import com.selverel.cookbook.module.mine.feedback.FeedbackLauncher;
import com.selverel.cookbook.module.word.entity.StudyRecord;
import com.kakajapan.word.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.ThemedActivity;
import base.lib.app.rate.RateLauncher;
import app.share.ShareUtils;
import app.analytics.Analytics;

public class ReciteRecordActivity extends ThemedActivity
        implements View.OnClickListener {

    public static final String INTENT_KEY_STUDY_START_TIME = "intent_key_recite_record_study_time";
    public static final String INTENT_KEY_NEW_WORD_NUM = "intent_key_recite_record_new_word_num";
    public static final String INTENT_KEY_REVIEW_WORD_NUM = "intent_key_recite_record_review_word_num";
    public static final String INTENT_KEY_STUDY_TYPE = "intent_key_recite_record_study_type";
    public static final String INTENT_KEY_RECORD_TYPE = "intent_key_recite_record_type";

    private long studyStartTime;
    /**
     * Captured in initViews when the screen opens. The saved record's end time is therefore the
     * moment the summary appeared, not when it was closed.
     */
    private long endTime;
    private int newWordNum;
    private int reviewWordNum;
    private int studyType;
    /**
     * 0 when opened through start(), or the value passed to startWithFinish(). It decides whether
     * continue merely closes the screen or saves first, and whether the layout collapses to one
     * button.
     */
    private int recordType;

    /**
     * Opens the summary for a result with request code 0 and no transition animation, leaving the
     * caller running. exit() later reports RESULT_OK back to it.
     */
    public static void start(Activity context, long startTime, int newWordNum,
                             int reviewWordNum, int studyType) {
        Intent intent = new Intent(context, ReciteRecordActivity.class);
        intent.putExtra(ReciteRecordActivity.INTENT_KEY_STUDY_START_TIME, startTime);
        intent.putExtra(ReciteRecordActivity.INTENT_KEY_NEW_WORD_NUM, newWordNum);
        intent.putExtra(ReciteRecordActivity.INTENT_KEY_REVIEW_WORD_NUM, reviewWordNum);
        intent.putExtra(ReciteRecordActivity.INTENT_KEY_STUDY_TYPE, studyType);
        context.startActivityForResult(intent, 0);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Same extras plus recordType, but started without a result and with the caller finished, so
     * this screen replaces it.
     */
    public static void startWithFinish(Activity context, long startTime, int newWordNum,
                                       int reviewWordNum, int recordType, int studyType) {
        Intent intent = new Intent(context, ReciteRecordActivity.class);
        intent.putExtra(ReciteRecordActivity.INTENT_KEY_STUDY_START_TIME, startTime);
        intent.putExtra(ReciteRecordActivity.INTENT_KEY_NEW_WORD_NUM, newWordNum);
        intent.putExtra(ReciteRecordActivity.INTENT_KEY_REVIEW_WORD_NUM, reviewWordNum);
        intent.putExtra(ReciteRecordActivity.INTENT_KEY_STUDY_TYPE, studyType);
        intent.putExtra(ReciteRecordActivity.INTENT_KEY_RECORD_TYPE, recordType);
        context.startActivity(intent);
        context.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_record);
        initViews();
    }

    @Override
    public void onClick(View clickView) {
        final int id = clickView.getId();
        SHARE_MEDIA shareChannel = null;
        // Continue and exit leave shareChannel null, so no share follows. Unknown ids return at
        // once through default.
        switch (id) {
            case R.id.recite_record_btn_continue_study:
                onContinue();
                break;
            case R.id.recite_record_btn_exit:
                exit();
                break;
            case R.id.recite_record_txt_img_friend_share:
                shareChannel = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.recite_record_txt_img_qq_share:
                shareChannel = SHARE_MEDIA.QQ;
                break;
            case R.id.recite_record_txt_img_qzone_share:
                shareChannel = SHARE_MEDIA.QZONE;
                break;
            case R.id.recite_record_txt_img_sina_share:
                shareChannel = SHARE_MEDIA.SINA;
                break;
            case R.id.recite_record_txt_img_wx_share:
                shareChannel = SHARE_MEDIA.WEIXIN;
                break;
            default:
                return;
        }
        if (shareChannel != null) {
            share(shareChannel);
        }
    }

    /**
     * The message counts all words studied. For example, 3 new plus 7 review gives 10. When both
     * are 0 it falls back to a wording without a number.
     */
    private void share(SHARE_MEDIA shareMedia) {
        String title = "樱花学堂";
        String content;
        String targetUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.kakajapan.word";
        String image_url = "https://assets.example/image/256.png";
        if (newWordNum + reviewWordNum > 0) {
            content = "我刚刚使用樱花学堂APP学习了" + (newWordNum + reviewWordNum) + "个日语单词，学习效果不错哦~";

        } else {
            content = "我刚刚使用樱花学堂APP背了一些日语单词，学习效果不错哦~";
        }
        ShareUtils.share(this, title, content, image_url, targetUrl, shareMedia);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs exit(), which saves and finishes, before the default key handling runs.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With recordType 0 the screen just closes, without saving a record or setting a result. The
     * caller opened through start() resumes.
     */
    private void onContinue() {
        if (recordType == 0) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            saveRecordAndFinish();
        }
    }

    /**
     * RESULT_OK is set before finishing so a caller that used start() can tell the user chose to
     * leave rather than continue.
     */
    private void exit() {
        setResult(RESULT_OK);
        saveRecordAndFinish();
    }

    /**
     * Stores an unsynced record only when any word was studied, triggers an upload in every case,
     * then closes the screen.
     */
    private void saveRecordAndFinish() {
        if (newWordNum > 0 || reviewWordNum > 0) {
            StudyRecord record = new StudyRecord();
            record.setStartTime(studyStartTime);
            record.setEndTime(endTime);
            record.setNewWordNum(newWordNum);
            record.setReviewWordNum(reviewWordNum);
            record.setStudyType(studyType);
            record.setIsSync(false);
            StudyRecordSync.saveStudyRecord(record);
        }
        StudyRecordSync.uploadStudyRecords(getApplicationContext());
        finish();
    }

    private void openFeedback() {
        Analytics.onEvent(this, "id_review_feedback");
        FeedbackLauncher.open(this);
    }

    /**
     * Reads the extras, fills the counts, formats elapsed time, and wires the buttons. The toolbar
     * back arrow also goes through exit().
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.recite_record_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        Intent intent = getIntent();
        studyStartTime = intent.getLongExtra(INTENT_KEY_STUDY_START_TIME, 0);
        newWordNum = intent.getIntExtra(INTENT_KEY_NEW_WORD_NUM, 0);
        reviewWordNum = intent.getIntExtra(INTENT_KEY_REVIEW_WORD_NUM, 0);
        // studyType defaults to 0 here, whereas ReciteCompleteActivity falls back to 1.
        studyType = intent.getIntExtra(INTENT_KEY_STUDY_TYPE, 0);
        recordType = intent.getIntExtra(INTENT_KEY_RECORD_TYPE, 0);

        TextView timeView = findViewById(R.id.recite_record_txt_time);
        TextView newWordView = findViewById(R.id.recite_record_txt_new_word_num);
        TextView reviewWordView = findViewById(R.id.recite_record_txt_review_word_num);
        newWordView.setText(String.valueOf(newWordNum));
        reviewWordView.setText(String.valueOf(reviewWordNum));

        endTime = System.currentTimeMillis();
        // Splits elapsed milliseconds into hours, minutes and seconds by subtraction. For example,
        // 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds. Minutes are shown whenever hours are
        // shown, even at 0, and seconds are always shown.
        long diff = endTime - studyStartTime;
        long hours = diff / (60 * 60 * 1000);
        long minutes = (diff - hours * 60 * 60 * 1000) / (60 * 1000);
        long seconds = (diff - hours * 60 * 60 * 1000 - minutes * 60 * 1000) / 1000;
        StringBuilder spending = new StringBuilder();
        if (hours > 0) {
            spending.append(hours).append("时").append(minutes).append("分");
        } else if (minutes > 0) {
            spending.append(minutes).append("分");
        }
        spending.append(seconds).append("秒");

        timeView.setText(spending.toString());
        TextView continueStudyBtn = findViewById(R.id.recite_record_btn_continue_study);
        View exitButton = findViewById(R.id.recite_record_btn_exit);
        // In record type 1 the continue button takes the exit role and the separate exit button is
        // hidden. Its click still goes to onContinue, which saves because recordType is nonzero.
        if (recordType == 1) {
            continueStudyBtn.setText("退出");
            exitButton.setVisibility(View.GONE);
        }
        continueStudyBtn.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        int[] shareViewIds = new int[]{R.id.recite_record_txt_img_friend_share,
                R.id.recite_record_txt_img_qq_share, R.id.recite_record_txt_img_qzone_share,
                R.id.recite_record_txt_img_sina_share, R.id.recite_record_txt_img_wx_share};
        for (int viewId : shareViewIds) {
            findViewById(viewId).setOnClickListener(this);
        }
        // The rating prompt is only offered on record type 1 screens and only while the rated flag
        // is unset.
        if (!AppRatePrefs.isAppRated(this) && recordType == 1) {
            showRatingDialog();
        }
    }

    /**
     * Sets the rated flag before showing the dialog, so it appears at most once even if the user
     * picks the empty neutral button. The dialog cannot be dismissed by tapping outside or
     * pressing Back.
     */
    private void showRatingDialog() {
        AppRatePrefs.setAppRated(this, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("太棒了，所学单词都复习了一遍");
        builder.setMessage("樱花学堂APP好用吗？如果好用，赏个五星好评，可以鼓励我们做得更好哦。" +
                "如果觉得哪里不好，欢迎意见反馈，我们尽最大可能解决问题，谢谢~");
        builder.setNegativeButton("意见反馈", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openFeedback();
            }
        });
        builder.setPositiveButton("五星鼓励", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.onEvent(ReciteRecordActivity.this, "id_review_rate");
                RateLauncher.open(ReciteRecordActivity.this);
            }
        });

        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
}
