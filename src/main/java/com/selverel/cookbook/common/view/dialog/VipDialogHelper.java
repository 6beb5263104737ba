/*
 * Builds a non-cancelable MaterialDialog asking the user to open VIP. The tip comes either from
 * the caller or from an int type code. Construction only builds the dialog, so callers must call
 * show() afterwards. The confirm button logs an analytics event and opens PayActivity; the cancel
 * button only logs an event.
 */
package com.selverel.cookbook.common.view.dialog;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selverel.cookbook.module.pay.PayActivity;
import com.kakajapan.word.R;

import app.analytics.Analytics;

/**
 * 创建VIP dialog
 */

public class VipDialogHelper {

    /**
     * Assigned by showDialog during construction; show() checks it for null before use.
     */
    private MaterialDialog dialog;

    public VipDialogHelper(final Context context, String tip) {
        showDialog(context, tip);
    }

    public VipDialogHelper(final Context context, int type) {
        // Default tip, kept for any type without its own branch. Codes 0 to 8 each replace it, so
        // for example type 9 or -1 shows this text.
        String tip = "VIP会员拥有免广告，独享单词本，独享高级功能，你值得拥有，感谢支持！";
        if (type == 1) {
            tip = "此项功能是VIP会员功能，请先开通VIP会员后使用~";
        } else if (type == 0) {
            tip = "此单词本是VIP会员单词本，请先开通VIP会员后使用~";
        } else if (type == 3) {
            tip = "此单词本是VIP会员单词本，开通VIP会员后可免费使用~";
        } else if (type == 2) {
            tip = "例句发音是VIP会员功能，请先开通VIP会员后使用~";
        } else if (type == 4) {
            tip = "汉字标音是VIP会员功能，请先开通VIP会员后使用~";
        } else if (type == 5) {
            tip = "日语歌词是VIP会员功能，请先开通VIP会员后使用~";
        } else if (type == 6) {
            tip = "日语手写是VIP会员功能，请先开通VIP会员后使用~";
        } else if (type == 7) {
            tip = "翻译发音是VIP会员功能，请先开通VIP会员后使用~";
        } else if (type == 8) {
            tip = "日语词典是VIP会员功能，请先开通VIP会员后使用~";
        }
        showDialog(context, tip);
    }

    private void showDialog(final Context context, String tip) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // With cancelable false, the dialog does not close on its own, so the user has to answer
        // through one of the two buttons.
        builder.cancelable(false);
        builder.title("温馨提示");
        builder.content(tip);
        builder.positiveText("开通VIP会员");
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                Analytics.onEvent(context, "id_dialog_vip_confirm");
                // The cast requires the context given to the constructor to be an Activity. Any
                // other Context fails here when the button is clicked, not when the dialog is
                // built.
                PayActivity.start((Activity) context);
            }
        });
        builder.negativeText("取消");
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                Analytics.onEvent(context, "id_dialog_vip_cancel");
            }
        });
        builder.negativeColor(context.getResources().getColor(R.color.secondary_text));
        dialog = builder.build();
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
