/*
 * Dialog for reporting an error in one example sentence; GrammarExampleItemView opens it on a long
 * press after setting the example id. Submitting checks the id, the description and the signed-in
 * user, then posts a JSON ErrorReport carrying the session token. The dialog is dismissed only on
 * success.
 */
package com.selverel.cookbook.module.grammar.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import app.account.AccountHelper;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.word.recite.ErrorReport;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GrammarExampleErrorReportDialog extends Dialog implements View.OnClickListener {

    private EditText contentEdit;
    private String exampleId;

    public GrammarExampleErrorReportDialog(Context context) {
        super(context);
    }

    private void submitReport() {
        // Each check toasts and returns on failure, so the dialog stays open.
        if (TextUtils.isEmpty(exampleId)) {
            ToastUtil.showToast(getContext(), "不存在该例句！");
            return;
        }
        // Text made only of whitespace is accepted, since it isn't trimmed.
        String desc = contentEdit.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showToast(getContext(), "请简单描述下错误~");
            return;
        }
        MyUser user = AccountHelper.getUser(getContext());
        if (user == null) {
            ToastUtil.showToast(getContext(), "");
            return;
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ErrorReport report = new ErrorReport();
        report.setState(0);
        // The example id is carried in the report's wordId field with state 0, and Gson then
        // serializes the report.
        report.setWordId(exampleId);
        report.setDesc(desc);
        Gson converter = new Gson();
        String json = converter.toJson(report);

        // Posted to the example report endpoint with "/" and the user's object id appended.
        ApiClient.postJson(ApiUrls.grammarExampleErrorReportAdd + "/" + user.getObjectId(), headers, json,
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        ToastUtil.showToast(getContext(), "感谢你的反馈，我们会尽快处理~");
                        // Closes only after the server accepts the report; on failure the server
                        // message is toasted and the entered text remains.
                        dismiss();
                    }

                    @Override
                    public void onFailed(ApiResult result) {
                        ToastUtil.showToast(getContext(), result.getMessage());
                    }
                });
    }

    /**
     * Must be set before show; a missing id makes submit refuse with a toast.
     */
    public void setExampleId(String exampleId) {
        this.exampleId = exampleId;
    }

    @Override
    public void onClick(View v) {
        // The cancel button is the only way to close the dialog, since onCreate makes it
        // non-cancelable.
        switch (v.getId()) {
            case R.id.error_report_btn_cancel:
                cancel();
                break;
            case R.id.error_report_btn_submit:
                submitReport();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the title has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_report);
        setCancelable(false);

        contentEdit = findViewById(R.id.error_report_edt_desc);
        contentEdit.setHint("");
        findViewById(R.id.error_report_btn_submit).setOnClickListener(this);
        findViewById(R.id.error_report_btn_cancel).setOnClickListener(this);
    }
}
