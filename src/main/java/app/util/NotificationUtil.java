/*
 * Builds and posts a notification with the default sound that opens pendingIntent when tapped. On
 * Android 8 and later the notification goes on a remind channel, which remindChannel creates on
 * each call before the builder is made.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * 通知工具类
 */

public class NotificationUtil {
    // 显示通知
    public static void showNotification(Context context, PendingIntent pendingIntent, int id, int smallIconId
            , String tickerText, String contentTitle, String contentText) {
        // Android 8 and later show a notification only on a channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, remindChannel(context)) : new Notification.Builder(context);
        builder.setSmallIcon(smallIconId);
        builder.setContentTitle(contentTitle);
        builder.setTicker(tickerText);
        builder.setContentText(contentText);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        // Auto-cancel removes the notification once the user taps it.
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        Notification notification;
        // Before API 16 the builder has no build method, so the older getNotification call is used
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification rather than adding
        // another.
        notificationManager.notify(id, notification);
    }

    private static String remindChannel(Context context) {
        // Called only on API 26 and later, where NotificationChannel exists. Creating a channel
        // whose id already exists keeps the user's settings for it, so it is re-registered on
        // every call.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(new NotificationChannel("remind", "学习提醒", NotificationManager.IMPORTANCE_DEFAULT));
        return "remind";
    }
}
