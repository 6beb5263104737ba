/*
 * Handles a tap on the study-reminder notification by launching the splash screen when the app is
 * in the background, and only logging otherwise.
 */
package com.selverel.cookbook.module.word.studyRemind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selverel.cookbook.common.utils.EventLogger;
import com.selverel.cookbook.module.splash.SplashActivity;

import app.util.ForegroundUtil;

public class StudyRemindBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ForegroundUtil.isAppInForeground(context)) {
            Intent i = new Intent(context, SplashActivity.class);
            // A receiver's context has no activity task, so a new one is required to start the
            // activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } else {
            EventLogger.logEvent("StudyRemindService", "前台运行，不做任何事");
        }
    }

}
