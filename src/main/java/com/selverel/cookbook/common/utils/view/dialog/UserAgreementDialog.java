/*
 * Wraps a non-cancelable AppCompat AlertDialog whose two buttons forward to a listener. A tap on
 * agree calls onAccept, and a tap on disagree calls onReject. The listener is read only when a
 * button is tapped, so it must be set by then.
 */
package com.selverel.cookbook.common.utils.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Asks on the first launch for consent to the user agreement and the privacy policy.
 */
public class UserAgreementDialog {

    /**
     * The activity is the context the AlertDialog is built on.
     */
    private final Activity activity;
    private UserAgreementListener listener;

    public interface UserAgreementListener {
        void onReject();

        void onAccept();
    }

    public UserAgreementDialog(Activity activity) {
        this.activity = activity;
    }

    public void setListener(UserAgreementListener listener) {
        this.listener = listener;
    }

    /**
     * Each call builds and shows a new dialog instance.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage("欢迎使用！在使用前，请阅读并同意《用户协议》和《隐私政策》。我们会按照协议保护您的个人信息。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAccept();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onReject();
                    }
                })
                .show();
    }
}
