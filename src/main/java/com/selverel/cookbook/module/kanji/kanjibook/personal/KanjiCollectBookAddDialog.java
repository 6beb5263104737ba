/*
 * Takes a name for a new collection book and creates it on the server. submit checks the name
 * locally, then posts it with the session token to the add endpoint. While the request runs, the
 * submitting flag blocks both buttons, and setCancelable(false) leaves the cancel button as the
 * only way to close the dialog. On success the dialog dismisses itself and passes the server's
 * book to the AddListener. On failure it stays open and passes the error on.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import java.util.HashMap;
import java.util.Map;

public class KanjiCollectBookAddDialog extends Dialog implements View.OnClickListener {

    private EditText nameEdit;
    /**
     * Set just before the request and cleared in both callbacks. While it is true, onClick ignores
     * both submit and cancel.
     */
    private boolean submitting;
    private AddListener listener;

    public KanjiCollectBookAddDialog(Context context) {
        super(context);
    }

    private void submit() {
        final String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getContext(), "收藏本名称不能为空～");
            return;
        }
        // length() counts UTF-16 units, so a name of 20 common Chinese characters passes and one
        // of 21 fails.
        if (name.length() > 20) {
            ToastUtil.showToast(getContext(), "收藏本名称不能超过20个字符～");
            return;
        }

        // Checked after validation, so a rejected name never leaves the flag set.
        if (submitting) return;
        submitting = true;

        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("name", name);

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.kanjiBookAdd + "/" + user.getObjectId(),
                headers,
                params, new ResultCallback<KanjiCollectBook>() {
            @Override
            public void onSuccess(KanjiCollectBook book) {
                submitting = false;
                dismiss();
                // The listener is optional. Without one the book is still created, but nothing is
                // notified.
                if (listener != null) {
                    listener.onSuccess(book);
                }
            }

            @Override
            public void onFailed(ApiResult error) {
                submitting = false;
                if (listener != null) {
                    listener.onFailed(error);
                }
            }
        });
    }

    public void setListener(AddListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.error_report_btn_cancel:
                if (submitting) return;
                cancel();
                break;
            case R.id.error_report_btn_submit:
                if (submitting) return;
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_report);
        TextView titText = (TextView) findViewById(R.id.error_report_txt_title);
        titText.setText("添加收藏本");
        nameEdit = (EditText) findViewById(R.id.error_report_edt_desc);
        nameEdit.setHint("请输入收藏本的名称");

        findViewById(R.id.error_report_btn_submit).setOnClickListener(this);
        findViewById(R.id.error_report_btn_cancel).setOnClickListener(this);
        this.setCancelable(false);
    }

    public interface AddListener {
        void onSuccess(KanjiCollectBook book);
        void onFailed(ApiResult error);
    }
}
