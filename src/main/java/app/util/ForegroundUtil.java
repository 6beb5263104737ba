/*
 * Checks whether this app's process is in the foreground by scanning the running app processes.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 前台活动工具类
 */

public class ForegroundUtil {
    // 判断app是否在前台(注意该方法只适用于本应用前台活动的判断)
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Only a process named exactly like the package matches, so secondary processes named
            // package:suffix are ignored; the first match decides the result.
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // Reached when no process with the package name is listed.
        return false;
    }
}
