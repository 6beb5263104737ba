/*
 * Shows the dialog_error_report form and posts a word error report for the signed-in user. The
 * caller sets wordId beforehand. submit checks wordId and the description and shows a toast on
 * either failure. It then sends an ErrorReport as JSON with the user's session token as a Bearer
 * header, to a URL ending in the user's objectId. Back presses and outside taps do not close it,
 * because it is not cancelable.
 */
package com.selverel.cookbook.common.utils.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.gson.Gson;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.word.recite.ErrorReport;

import java.util.HashMap;
import java.util.Map;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

/**
 * Lets the signed-in user describe an error in a recited word and posts it to
 * ApiUrls.errorReportAdd. Only cancel or a successful post closes it.
 */
public class ErrorReportDialog extends Dialog implements View.OnClickListener {
    /**
     * This is set by setWordId, and a null or empty value stops submission with a toast.
     */
    private String wordId;
    /**
     * This field is assigned in onCreate, which runs before any button can be clicked.
     */
    private EditText descInput;

    public ErrorReportDialog(Context context) {
        super(context);
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    private void submit() {
        if (TextUtils.isEmpty(wordId)) {
            ToastUtil.showToast(getContext(), "不存在该单词！");
            return;
        }
        // Only an empty description is rejected; text made of spaces passes because isEmpty checks
        // length only.
        String desc = descInput.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showToast(getContext(), "请简单描述下错误~");
            return;
        }
        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ErrorReport report = new ErrorReport();
        report.setState(0);
        report.setWordId(wordId);
        report.setDesc(desc);
        // The user's objectId becomes the last path segment, for example errorReportAdd followed
        // by "/" and the id.
        String url = ApiUrls.errorReportAdd + "/" + user.getObjectId();
        ApiClient.postJson(url, headers, new Gson().toJson(report), new ResultCallback<Void>() {
            @Override
            public void onFailed(ApiResult result) {
                // On failure the server's message is shown and the dialog stays open, so the user
                // can edit and retry.
                ToastUtil.showToast(getContext(), result.getMessage());
            }

            @Override
            public void onSuccess(Void data) {
                ToastUtil.showToast(getContext(), "感谢你的反馈，我们会尽快处理~");
                // Success is the only path where submit closes the dialog.
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.error_report_btn_submit) {
            submit();
        } else if (view.getId() == R.id.error_report_btn_cancel) {
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because a window feature cannot be requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_report);
        setCancelable(false);
        descInput = (EditText) findViewById(R.id.error_report_edt_desc);
        findViewById(R.id.error_report_btn_submit).setOnClickListener(this);
        findViewById(R.id.error_report_btn_cancel).setOnClickListener(this);
    }
}
