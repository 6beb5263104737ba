/*
 * Non-cancelable dialog where the user describes an error in a kanji entry and submits it.
 * setKanjiId has to be called before submitting. submitReport checks the id and the description,
 * then builds a KanjiErrorReport and serializes it with Gson. It posts the JSON with a bearer
 * token to a URL ending in the user's object id. On success it shows a thank-you toast and
 * dismisses; on failure it shows the server message and stays open.
 */
package com.selverel.cookbook.module.kanji.detail;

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
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class KanjiErrorReportDialog extends Dialog implements View.OnClickListener {

    private EditText descInput;
    private String kanjiId;

    private void submitReport() {
        // Without a kanji id set, nothing is sent and only a toast is shown.
        if (TextUtils.isEmpty(kanjiId)) {
            ToastUtil.showToast(getContext(), "不存在该单词！");
            return;
        }
        String desc = descInput.getText().toString();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showToast(getContext(), "请简单描述下错误~");
            return;
        }
        // A logged-in user is required here, because both the session token and the URL's object
        // id come from it.
        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        // 构造请求参数
        KanjiErrorReport report = new KanjiErrorReport();
        // New reports are always sent with state 0.
        report.setState(0);
        report.setKanjiId(kanjiId);
        report.setDesc(desc);
        Gson gson = new Gson();
        String body = gson.toJson(report);
        // 发送请求
        String url = ApiUrls.kanjiErrorReportAdd + "/" + user.getObjectId();
        ApiClient.postJson(url, headers, body, new ResultCallback<Void>() {
            @Override
            public void onFailed(ApiResult result) {
                // On failure the dialog stays open with the text kept, so the user can submit
                // again.
                ToastUtil.showToast(KanjiErrorReportDialog.this.getContext(), result.getMessage());
            }

            @Override
            public void onSuccess(Void data) {
                ToastUtil.showToast(KanjiErrorReportDialog.this.getContext(), "感谢你的反馈，我们会尽快处理~");
                KanjiErrorReportDialog.this.dismiss();
            }
        });
    }

    public void setKanjiId(String kanjiId) {
        this.kanjiId = kanjiId;
    }

    public KanjiErrorReportDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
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
        // The window feature must be requested before setContentView, as Android requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_report);
        // 触摸或者点击对话框外时不会取消对话框
        setCancelable(false);
        // The views exist only after setContentView, so descInput is null until onCreate has run.
        descInput = (EditText) findViewById(R.id.error_report_edt_desc);
        findViewById(R.id.error_report_btn_submit).setOnClickListener(this);
        findViewById(R.id.error_report_btn_cancel).setOnClickListener(this);
    }
}
