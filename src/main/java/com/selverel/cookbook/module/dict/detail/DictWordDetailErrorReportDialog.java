/*
 * Dialog that lets the user describe a mistake in a word entry and posts it to the server. The
 * owner must call setWordId before the user submits. onCreate wires up the text box and both
 * buttons, and onClick routes them to submit or cancel. submit checks the inputs, builds an
 * ErrorReport, turns it into JSON with Gson and posts it with the signed-in user's session token;
 * success closes the dialog, and failure leaves it open with the server's message.
 */
package com.selverel.cookbook.module.dict.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.word.recite.ErrorReport;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import java.util.HashMap;
import java.util.Map;

public class DictWordDetailErrorReportDialog extends Dialog implements View.OnClickListener {
    private String wordId;
    private EditText descInput;

    public DictWordDetailErrorReportDialog(Context context) {
        super(context);
    }

    private void submit() {
        // A word id that was never set, or was set to empty, stops here with a toast and sends no
        // request.
        if (TextUtils.isEmpty(wordId)) {
            ToastUtil.showToast(getContext(), "不存在该单词！");
            return;
        }

        String desc = descInput.getText().toString();
        // An empty description also stops before any network call, so the user can type something
        // and press submit again.
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showToast(getContext(), "请简单描述下错误~");
            return;
        }

        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> headers = new HashMap<>();
        // The request is sent as the current user, using a bearer token built from their session
        // token.
        headers.put("Authorization", "Bearer " + user.getSessionToken());

        ErrorReport report = new ErrorReport();
        // Every new report starts in state 0.
        report.setState(0);
        report.setWordId(wordId);
        report.setDesc(desc);

        String json = new com.google.gson.Gson().toJson(report);
        // The user's object id is added as the last path segment of the endpoint URL.
        String url = ApiUrls.nwordErrorReportAdd + "/" + user.getObjectId();
        ApiClient.postJson(url, headers, json, new ResultCallback<Void>() {
            @Override
            public void onFailed(ApiResult error) {
                // On failure the dialog stays open with the typed text kept, so the user can
                // submit again.
                ToastUtil.showToast(DictWordDetailErrorReportDialog.this.getContext(), error.getMessage());
            }

            @Override
            public void onSuccess(Void aVoid) {
                ToastUtil.showToast(DictWordDetailErrorReportDialog.this.getContext(), "感谢你的反馈，我们会尽快处理~");
                DictWordDetailErrorReportDialog.this.dismiss();
            }
        });
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_report_btn_submit:
                submit();
                break;
            case R.id.error_report_btn_cancel:
                cancel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_error_report);
        // Because the dialog is not cancelable, the back key and taps outside it do not close it;
        // only the cancel button or a successful submit does.
        setCancelable(false);

        descInput = (EditText) findViewById(R.id.error_report_edt_desc);

        findViewById(R.id.error_report_btn_submit).setOnClickListener(this);
        findViewById(R.id.error_report_btn_cancel).setOnClickListener(this);
    }
}
