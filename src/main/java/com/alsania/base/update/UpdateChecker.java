package com.alsania.base.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.config.ConfigHelper;
import app.util.AppInfoUtil;
import app.util.ToastUtil;

/**
 * Compares the app's version code with the newest one the online config names
 * (latestVersionCode, with its download page in updateUrl) and offers the download.
 */
public class UpdateChecker {

    /** Quiet check at start: says nothing when the app is current. */
    public static void check(Activity activity) {
        check(activity, false);
    }

    /** Check asked for by the user: also says when the app is current. */
    public static void checkUpdate(Activity activity) {
        check(activity, true);
    }

    private static void check(final Activity activity, boolean tellCurrent) {
        String latest = ConfigHelper.getString("latestVersionCode");
        final String url = ConfigHelper.getString("updateUrl");
        if (latest == null || !latest.matches("\\d+") || Integer.parseInt(latest) <= AppInfoUtil.getVersionCode(activity)) {
            if (tellCurrent) {
                ToastUtil.showToast(activity, "当前已是最新版本");
            }
            return;
        }
        new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage("有新版本可以更新，是否前往下载？")
                .setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).setNegativeButton("以后再说", null).show();
    }
}
