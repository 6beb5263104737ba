/*
 * Runs after a recite session ends: it records the user's daily check-in ("punch") and shows the
 * result on a month calendar with share buttons. onCreate reads the launch extras in initViews and
 * then calls punch(). punch() either reuses a punch already stored for the current time or saves
 * the session's study record, shows a blocking progress dialog, and posts a new punch. For
 * completeType 1 it first reloads today's words on an io thread in punchLocal. A successful server
 * reply is stored through PunchInfoHelper and passed to showPunchInfo, which fills the counters,
 * marks punched days and keeps the PunchInfo that share() needs.
 */
package com.selverel.cookbook.module.word.recite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.common.utils.MonthNames;
import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.recite.data.PunchInfoHelper;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.data.StudyRecordSync;
import com.selverel.cookbook.module.word.entity.PunchInfo;
import com.selverel.cookbook.module.word.entity.StudyRecord;
import com.haibin.calendarview.CalendarView;
import com.kakajapan.word.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;
import com.alsania.base.theme.ThemeUtils;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.share.ShareUtils;
import app.util.ToastUtil;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class ReciteCompleteActivity extends ThemedActivity
        implements View.OnClickListener {

    private static final String INTENT_KEY_START_TIME = "intent_key_recite_complete_start_time";
    private static final String INTENT_KEY_NEW_WORD_NUM = "intent_key_recite_complete_new_word_num";
    private static final String INTENT_KEY_REVIEW_WORD_NUM = "intent_key_recite_complete_review_word_num";
    private static final String INTENT_KEY_RECITE_STUDY_TYPE = "intent_key_recite_study_type";
    private static final String INTENT_KEY_RECITE_COMPLETE_TYPE = "intent_key_recite_complete_type";

    /**
     * Session values taken from the launch Intent in initViews. startTime and the word counts only
     * feed saveStudyRecord. completeType 1 forces a new punch even when one is already stored.
     */
    private long startTime;
    private int newWordNum;
    private int reviewWordNum;
    private int studyType;
    private int completeType;

    private CalendarView calendarView;
    private TextView monthView;
    private TextView punchDaysView;
    private TextView punchDurationView;
    private MyProgressDialog progressDialog;

    /**
     * Set only by showPunchInfo. It stays null until a punch is shown, so share buttons do nothing
     * before that.
     */
    private PunchInfo punchInfo;

    /**
     * Packs the session values into extras under this class's keys and opens the screen. Any
     * nonzero completeType also finishes the calling activity, so Back will not return to it. A
     * completeType of 0 leaves the caller on the stack.
     */
    public static void start(Activity context, long startTime, int newWordNum,
                             int reviewWordNum, int completeType, int studyType) {
        Intent intent = new Intent(context, ReciteCompleteActivity.class);
        intent.putExtra(ReciteCompleteActivity.INTENT_KEY_START_TIME, startTime);
        intent.putExtra(ReciteCompleteActivity.INTENT_KEY_NEW_WORD_NUM, newWordNum);
        intent.putExtra(ReciteCompleteActivity.INTENT_KEY_REVIEW_WORD_NUM, reviewWordNum);
        intent.putExtra(ReciteCompleteActivity.INTENT_KEY_RECITE_STUDY_TYPE, studyType);
        intent.putExtra(ReciteCompleteActivity.INTENT_KEY_RECITE_COMPLETE_TYPE, completeType);
        context.startActivity(intent);
        if (completeType != 0) {
            context.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_complete);
        initViews();
        punch();
    }

    @Override
    public void onClick(View clickView) {
        final int id = clickView.getId();
        // shareChannel stays null for any id outside the five share buttons, and the null check
        // below then skips share().
        SHARE_MEDIA shareChannel = null;
        switch (id) {
            case R.id.recite_complete_txt_img_friend_share:
                shareChannel = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.recite_complete_txt_img_qq_share:
                shareChannel = SHARE_MEDIA.QQ;
                break;
            case R.id.recite_complete_txt_img_qzone_share:
                shareChannel = SHARE_MEDIA.QZONE;
                break;
            case R.id.recite_complete_txt_img_sina_share:
                shareChannel = SHARE_MEDIA.SINA;
                break;
            case R.id.recite_complete_txt_img_wx_share:
                shareChannel = SHARE_MEDIA.WEIXIN;
                break;
        }
        if (shareChannel != null) {
            share(shareChannel);
        }
    }

    /**
     * Turns one punch timestamp into a calendar-view day tinted with the given color.
     * Calendar.MONTH is zero-based while the calendar view's month is set one higher, so a punch
     * on a date in March yields month 3 and the matching day of month.
     */
    private com.haibin.calendarview.Calendar createSchemeDay(long time, int color) {
        Calendar calendar = Calendar.getInstance();
        // the punch time is given in seconds
        calendar.setTimeInMillis(time * 1000L);
        com.haibin.calendarview.Calendar simpleCalendar = new com.haibin.calendarview.Calendar();
        simpleCalendar.setYear(calendar.get(Calendar.YEAR));
        simpleCalendar.setMonth(calendar.get(Calendar.MONTH) + 1);
        simpleCalendar.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        simpleCalendar.setSchemeColor(color);
        return simpleCalendar;
    }

    /**
     * Stores the punch for later sharing, writes its day count and duration as plain numbers, then
     * marks punched days for the month the calendar is currently showing.
     */
    private void showPunchInfo(PunchInfo punchInfo) {
        this.punchInfo = punchInfo;
        punchDaysView.setText(String.valueOf(punchInfo.getPunchDays()));
        punchDurationView.setText(String.valueOf(punchInfo.getPunchDuration()));

        // The month label and the stored punch query both use the calendar's current year and
        // month, not the punch's own date.
        int year = calendarView.getCurYear();
        int month = calendarView.getCurMonth();
        String monthName = MonthNames.getMonthName(this, month);
        monthView.setText(monthName + "  " + year);
        List<com.haibin.calendarview.Calendar> simpleCalendars = new ArrayList<>();
        int primaryColor = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        List<PunchInfo> punchInfos = PunchInfoHelper.getPunchInfosInRange(year, month);
        // With no punches found for that month, setSchemeDate is not called and the calendar keeps
        // whatever marks it already had.
        if (punchInfos != null && !punchInfos.isEmpty()) {
            for (PunchInfo info : punchInfos) {
                simpleCalendars.add(createSchemeDay(info.getPunchTime(), primaryColor));
            }
            calendarView.setSchemeDate(simpleCalendars);
        }
    }

    /**
     * Builds share text from the stored punch and hands it to ShareUtils with a fixed app link and
     * image. Text changes by channel: WEIXIN_CIRCLE uses the message as the title, SINA appends a
     * mention tag, and QQ or QZONE get a shorter message with a fixed short title. WEIXIN keeps
     * the default title and message.
     */
    private void share(SHARE_MEDIA shareMedia) {
        if (punchInfo == null) {
            return;
        }
        String title = "樱花学堂-超好用的日语学习APP";
        boolean isWXCircle = shareMedia.equals(SHARE_MEDIA.WEIXIN_CIRCLE);
        String content = "我在樱花学堂APP上背单词坚持了" + punchInfo.getPunchDays() + "天，今天学习了"
                + punchInfo.getNewWordNum() + "个单词";
        if (isWXCircle) {
            title = content;
        } else if (shareMedia.equals(SHARE_MEDIA.SINA)) {
            content = content + "@樱花学堂";
        } else if (shareMedia.equals(SHARE_MEDIA.QQ) || shareMedia.equals(SHARE_MEDIA.QZONE)) {
            content = "我已坚持背单词" + punchInfo.getPunchDays() + "天，今天背了"
                    + punchInfo.getReviewWordNum() + "个单词";
            title = "樱花学堂";
        }
        String targetUrl = "https://a.app.qq.com/o/simple.jsp?pkgname=com.kakajapan.word";
        String image_url = "https://assets.example/image/256.png";
        ShareUtils.share(this, title, content, image_url, targetUrl, shareMedia);
    }

    /**
     * Wires the toolbar back arrow to finish, reads the launch extras, attaches this activity as
     * click listener to the five share buttons, and caches the views that showPunchInfo later
     * fills.
     */
    private void initViews() {
        Toolbar toolbar = findViewById(R.id.recite_complete_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        startTime = intent.getLongExtra(INTENT_KEY_START_TIME, 0);
        newWordNum = intent.getIntExtra(INTENT_KEY_NEW_WORD_NUM, 0);
        reviewWordNum = intent.getIntExtra(INTENT_KEY_REVIEW_WORD_NUM, 0);
        // studyType falls back to 1 when the extra is absent, and completeType falls back to 0.
        studyType = intent.getIntExtra(INTENT_KEY_RECITE_STUDY_TYPE, 1);
        completeType = intent.getIntExtra(INTENT_KEY_RECITE_COMPLETE_TYPE, 0);
        int[] onClickViewIds = new int[]{R.id.recite_complete_txt_img_friend_share,
                R.id.recite_complete_txt_img_qq_share, R.id.recite_complete_txt_img_qzone_share,
                R.id.recite_complete_txt_img_sina_share, R.id.recite_complete_txt_img_wx_share};
        for (int viewId : onClickViewIds) {
            findViewById(viewId).setOnClickListener(this);
        }
        calendarView = (CalendarView) findViewById(R.id.recite_complete_view_calendar);
        monthView = (TextView) findViewById(R.id.recite_complete_txt_month);
        punchDaysView = (TextView) findViewById(R.id.recite_complete_txt_punch_days);
        punchDurationView = (TextView) findViewById(R.id.recite_complete_txt_punch_duration);
    }

    /**
     * Chooses between reusing a stored punch and creating a new one. In the reuse branch no study
     * record is saved and no dialog is shown.
     */
    private void punch() {
        if (completeType != 1) {
            // The current time is divided by 1000 to match the unit that createSchemeDay
            // multiplies back by 1000.
            List<PunchInfo> punchInfos = PunchInfoHelper.getPunchInfosAt(TimeUtils.now()
                    / 1000L);
            if (punchInfos != null && punchInfos.size() > 0) {
                showPunchInfo(punchInfos.get(0));
                return;
            }
        }

        // The record is saved and an upload started before the punch request, so study data is
        // handed to StudyRecordSync even if the punch then fails.
        saveStudyRecord();
        progressDialog = new MyProgressDialog(this);
        // The dialog cannot be cancelled. Every success or failure path in punchOnline and
        // punchLocal dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在打卡，请稍候~");
        progressDialog.show();
        if (completeType == 1) {
            punchLocal();
        } else {
            punchOnline();
        }
    }

    /**
     * Posts the punch to the server for the signed-in user. The word counts sent come from the
     * current recite plan's daily word number and the word manager's review count, not from the
     * launch extras. A non-null reply is stored locally and shown. A null reply or a failed call
     * shows a retry toast and closes the screen.
     */
    private void punchOnline() {
        MyUser user = AccountHelper.getUser((Context) this);
        int newWordNum = RecitePlanSync.getInstance().getCurrentPlan().getDailyWordNum();
        int reviewWordNum = ReciteWordManager.getInstance().getReviewNum();
        Map<String, String> header = new HashMap<>();
        // The session token is sent as a Bearer Authorization header, and the user's object id
        // appears both in the URL path and in the userId parameter.
        header.put("Authorization", "Bearer " + user.getSessionToken());
        Map<String, String> params = new HashMap<>();
        params.put("userId", user.getObjectId());
        params.put("newWordNum", String.valueOf(newWordNum));
        params.put("reviewWordNum", String.valueOf(reviewWordNum));
        ApiClient.postJson(ApiUrls.punch + "/" + user.getObjectId(), header, params,
                new ResultCallback<PunchInfo>() {
                    @Override
                    public void onSuccess(PunchInfo punchInfo) {
                        progressDialog.dismiss();
                        if (punchInfo == null) {
                            ToastUtil.showToast(getApplicationContext(),
                                    "打卡失败了，请重试~");
                            finish();
                        } else {
                            PunchInfoHelper.savePunchInfo(punchInfo);
                            showPunchInfo(punchInfo);
                        }
                    }

                    @Override
                    public void onFailed(ApiResult error) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(getApplicationContext(),
                                "打卡失败了，请重试~");
                        finish();
                    }
                });
    }

    /**
     * Loads today's words on an io thread, then continues on the main thread with punchOnline. The
     * manager's review count read there is therefore taken after the reload.
     */
    private void punchLocal() {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                final Context context = getApplicationContext();
                // The load result is not checked: after loadTodayWords returns, true is always
                // emitted. Only a thrown exception reaches onError.
                ReciteWordManager.getInstance().loadTodayWords(context);
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                punchOnline();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(getApplicationContext(),
                        "打卡失败了，请重试~");
                progressDialog.dismiss();
                finish();
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Saves a study record only when the session had at least one new or review word, stamping the
     * end time as now and marking it unsynced. For example, 0 new and 0 review saves nothing.
     */
    private void saveStudyRecord() {
        if (newWordNum > 0 || reviewWordNum > 0) {
            StudyRecord record = new StudyRecord();
            record.setStartTime(startTime);
            record.setEndTime(System.currentTimeMillis());
            record.setNewWordNum(newWordNum);
            record.setReviewWordNum(reviewWordNum);
            record.setStudyType(studyType);
            record.setIsSync(false);
            StudyRecordSync.saveStudyRecord(record);
        }
        // The upload runs on every call, even when no record was saved just now.
        StudyRecordSync.uploadStudyRecords(getApplicationContext());
    }
}
