/*
 * Runs on the daily alarm and decides whether to post a study reminder. While the app is in the
 * foreground it only logs. In the background it goes on only if the reminder setting is on, a user
 * is logged in with a current plan, and today still has new or review words. Tapping the
 * notification fires StudyRemindBroadcast, which reopens the app. As an IntentService, each start
 * is queued and handled on a worker thread.
 */
package com.selverel.cookbook.module.word.studyRemind;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.common.utils.EventLogger;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.word.entity.Word;
import com.kakajapan.word.R;

import app.account.AccountHelper;
import app.util.ForegroundUtil;
import app.util.NotificationUtil;

import java.util.List;

public class StudyRemindService extends IntentService {

    public StudyRemindService() {
        super("StudyRemindService");
        // Logs the thread that builds the service, to compare with the worker thread logged at the
        // end of onHandleIntent.
        EventLogger.logEvent("StudyRemindService", "StudyRemindService in thread = " + Thread.currentThread().getName());
    }

    @Override
    public void onCreate() {
        EventLogger.logEvent("StudyRemindService", "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EventLogger.logEvent("StudyRemindService", "onStartCommand startId = " + startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (ForegroundUtil.isAppInForeground(this)) {
            EventLogger.logEvent("StudyRemindService", "app in foreground");
        } else {
            EventLogger.logEvent("StudyRemindService", "app in background");
            if (!PrefUtils.getBoolean2(this, "key_study_remind_2")) {
                EventLogger.logEvent("StudyRemindService", "remind setting close!");
                return;
            }
            // Opened with the application context before the plan and word lookups that follow.
            DatabaseManager.getInstance().open(getApplicationContext());
            // The plan is only queried when a user is logged in; if either check fails, the run
            // ends without a notification.
            if (!AccountHelper.isLoggedIn(this) || RecitePlanSync.getInstance().getCurrentPlan() == null) {
                EventLogger.logEvent("StudyRemindService", "no ZLogin or no learning plan!");
                return;
            }
            // today's counts as they stand now (the alarm may start a fresh process, or come hours after Home loaded them)
            ReciteWordManager.getInstance().loadTodayWords(this);
            List<Word> newWords = ReciteWordManager.getInstance().getNewWords();
            List<Word> reviewWords = ReciteWordManager.getInstance().getSortedReviewWords();
            // No notification is posted when both lists are empty, so showRemindNotification is
            // never reached with two zero counts.
            if (newWords.isEmpty() && reviewWords.isEmpty()) {
                EventLogger.logEvent("StudyRemindService", "plan complete!");
                return;
            }
            showRemindNotification(newWords.size(), reviewWords.size());
        }
        // Reached only in the foreground branch or after a notification is shown; every early
        // return skips this log.
        EventLogger.logEvent("StudyRemindService", "onHandleIntent in thread = " + Thread.currentThread().getName());
    }

    @Override
    public void onDestroy() {
        EventLogger.logEvent("StudyRemindService", "onDestroy");
        super.onDestroy();
    }

    private void showRemindNotification(int newWordCount, int reviewWordCount) {
        Intent intent = new Intent(this, StudyRemindBroadcast.class);
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String content = "";
        // The text takes one of three forms. For example, 5 new and 0 review words give the
        // new-word-only form. The empty default is never used when called from onHandleIntent.
        if (newWordCount > 0 && reviewWordCount > 0) {
            content = newWordCount + "个新词及" + reviewWordCount + "个单词复习";
        } else if (newWordCount > 0) {
            content = newWordCount + "个新词学习";
        } else if (reviewWordCount > 0) {
            content = reviewWordCount + "个单词复习";
        }
        String tickerText = "你今天还有" + content + "任务未完成，点击开始学习吧~";
        String title = "卡卡日语";
        String text = "你今天还有" + content + "任务未完成，点击开始学习吧~";
        NotificationUtil.showNotification(this, contentIntent, 0, R.mipmap.ic_launcher, tickerText,
                title, text);
    }
}
