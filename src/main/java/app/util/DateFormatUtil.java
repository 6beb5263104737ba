/*
 * Formats epoch milliseconds as a date or a date-time in the device's default time zone.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */

public class DateFormatUtil {
    // 时间格式化
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long targetTimeMillis) {
        // A new formatter is built on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return simpleDateFormat.format(new Date(targetTimeMillis));
    }
    
    public static String formatDateTime(long timeMillis) {
        // HH prints 24-hour hours, so 3 PM appears as 15.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return simpleDateFormat.format(new Date(timeMillis));
    }
}
