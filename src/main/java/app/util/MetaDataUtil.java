/*
 * Reads one manifest meta-data value of this app as a string.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 元数据工具类
 */

public class MetaDataUtil {
    public static String getMetaData(Context context, String name) {
        // Null arguments, a failed lookup and absent meta-data all return "", never null.
        if (context == null || name == null) {
            return "";
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        if (appInfo == null) {
            return "";
        }
        Bundle metaData = appInfo.metaData;
        if (metaData == null) {
            return "";
        }
        // String.valueOf turns a missing key into "null" and a non-string value into text; for
        // example, a numeric value 360 becomes "360".
        return String.valueOf(metaData.get(name));
    }
}
