package com.selverel.cookbook.common.utils.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.account.AccountHelper;

/**
 * Shown when the signed-in user can no longer be refreshed: the local session ends, and the
 * user may sign in again.
 */
public class LogoutActivityDialog {

    public static void show(final Activity activity, String message) {
        AccountHelper.logout(activity);
        new AlertDialog.Builder(activity)
                .setTitle("登录已失效")
                .setMessage(message)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountHelper.startLogin(activity);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
