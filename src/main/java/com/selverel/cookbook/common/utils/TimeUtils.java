package com.selverel.cookbook.common.utils;

import java.util.Calendar;

/**
 * Day-based times in milliseconds, local time zone. Words, kana and plans store the start of the
 * day they were studied, so that "now minus start time" is a whole number of days and the review
 * intervals (1, 2, 4, 7, 15 days) match exactly.
 */
public class TimeUtils {

    /**
     * Start of today (00:00:00.000).
     */
    public static long now() {
        return dayStart(Calendar.getInstance());
    }

    /**
     * Start of the given day; month is 1-based (1 = January).
     */
    public static long toDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    /**
     * Start of the first day of the month; month is 1-based.
     */
    public static long getMonthStart(int year, int month) {
        return toDate(year, month, 1);
    }

    /**
     * Last millisecond of the month; month is 1-based.
     */
    public static long getMonthEnd(int year, int month) {
        return toDate(year, month + 1, 1) - 1;
    }

    private static long dayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
