/*
 * Reads the app's own channel and version from the package manager, falling back to fixed defaults
 * when the lookup fails.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用相关信息工具类
 */

public class AppInfoUtil {
    public static String getChannel(Context context) {
        // This is the same UMENG_CHANNEL key that AdChannelChecker switches on; it yields "" or
        // "null" when absent.
        return MetaDataUtil.getMetaData(context, "UMENG_CHANNEL");
    }

    public static PackageInfo getPackageInfo(Context context) {
        // Returns null, after printing the stack trace, when the app's own package cannot be
        // found.
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 10000;
        try {
            PackageInfo packageInfo = AppInfoUtil.getPackageInfo(context);
            // A null packageInfo throws here and the catch keeps the default, so a failed lookup
            // returns 10000.
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "1.0.0";
        try {
            PackageInfo packageInfo = AppInfoUtil.getPackageInfo(context);
            // As with the version code, a failed lookup leaves "1.0.0".
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
