/*
 * Arms a daily repeating wake-up alarm that starts the reminder service at the user's chosen time,
 * with the first trigger at the next occurrence of that time.
 */
package com.selverel.cookbook.module.word.studyRemind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selverel.cookbook.config.PrefUtils;

import java.util.Calendar;

public class StudyRemindScheduler {

    public static void scheduleDailyRemind(Context context) {
        int hour = PrefUtils.getInt2(context, "key_study_remind_time_hour", 20);
        int minute = PrefUtils.getInt2(context, "key_study_remind_time_minute", 0);

        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // This is today's date at the chosen hour and minute with seconds zeroed. For example, at
        // 21:30 with 20:00 set, this time has already passed, so one day is added and the first
        // alarm fires tomorrow at 20:00.
        long left = calendar.getTimeInMillis();
        if (left <= now) {
            left = left + AlarmManager.INTERVAL_DAY;
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, StudyRemindService.class);
        // The request code and intent are the same on each call, so scheduling again replaces the
        // earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (am != null) {
            am.setRepeating(AlarmManager.RTC_WAKEUP, left, AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
}
