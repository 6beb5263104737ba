/*
 * Collects a name for a new grammar book in a dialog, checks it locally, posts it to the add
 * endpoint for the signed-in user, and reports either the created book or the error to an
 * AddDialogListener. onCreate sets up the layout and both buttons, and onClick routes each tap to
 * cancel or submit. submit validates the name and sets the submitting flag, and the network
 * callback clears it. While the flag is set, both buttons ignore taps. setCancelable(false) leaves
 * the two buttons as the only way to close the dialog.
 */
package com.selverel.cookbook.module.grammar.userbook.edit;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.selverel.cookbook.config.ApiUrls;
import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：新增语法书Dialog
 */
public class GrammarUserBookAddDialog extends Dialog implements View.OnClickListener {
    private EditText nameInput;

    /**
     * True from the moment a request is sent until its callback runs, so one dialog never has two
     * add requests in flight.
     */
    private boolean submitting;
    private AddDialogListener listener;

    public GrammarUserBookAddDialog(Context context) {
        super(context);
    }

    /**
     * Checks run in this order: empty name, then more than 20 characters, then the in-flight flag.
     * String.length counts UTF-16 units, so a 20-character Chinese name passes and a 21-character
     * one fails. A rejected name shows a toast and leaves the dialog open.
     */
    private void submit() {
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getContext(), "语法书名称不能为空～");
            return;
        }
        if (name.length() > 20) {
            ToastUtil.showToast(getContext(), "语法书名称不能超过20个字符～");
            return;
        }
        if (submitting) return;
        submitting = true;

        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        // The user's objectId goes in the URL path and the session token in a Bearer header. The
        // body carries only the name.
        ApiClient.postJson(ApiUrls.grammarUserbookAdd + "/" + user.getObjectId(), header, params, new ResultCallback<GrammarUserBook>() {
            @Override
            public void onSuccess(GrammarUserBook userBook) {
                // The flag is cleared before dismissing and before handing the new book to the
                // listener, which adds it to the list.
                submitting = false;
                dismiss();
                if (listener != null) {
                    listener.onAdded(userBook);
                }
            }

            @Override
            public void onFailed(ApiResult error) {
                // On failure the dialog stays open with the typed name, so once the flag is
                // cleared here the user can edit and submit again.
                submitting = false;
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    public void setListener(AddDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_report);
        ((TextView) findViewById(R.id.error_report_txt_title)).setText("添加语法书");
        nameInput = findViewById(R.id.error_report_edt_desc);
        nameInput.setHint("请输入语法书的名称");

        findViewById(R.id.error_report_btn_submit).setOnClickListener(this);
        findViewById(R.id.error_report_btn_cancel).setOnClickListener(this);
        setCancelable(false);
    }

    public interface AddDialogListener {
        void onAdded(GrammarUserBook userBook);

        void onError(ApiResult error);
    }
}
