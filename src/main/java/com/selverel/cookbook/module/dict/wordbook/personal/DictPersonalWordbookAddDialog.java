/*
 * Dialog that asks for a wordbook name, checks it locally and posts it to the add endpoint for the
 * current user. It reuses the error-report dialog layout and relabels its title and hint. While a
 * request is in flight, both buttons are blocked. The result goes to the AddListener: onAdded
 * receives the server's wordbook after the dialog has dismissed itself, and onError is called
 * while the dialog stays open.
 */
package com.selverel.cookbook.module.dict.wordbook.personal;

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
import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;

import java.util.HashMap;
import java.util.Map;

public class DictPersonalWordbookAddDialog extends Dialog implements View.OnClickListener {

    private AddListener listener;
    private EditText nameEdit;
    /**
     * Set just before the request and cleared in both callbacks; while it is true, cancel and
     * submit clicks are ignored.
     */
    private boolean submiting;

    public DictPersonalWordbookAddDialog(Context context) {
        super(context);
    }

    public void setListener(AddListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_report_btn_cancel:
                if (submiting) return;
                cancel();
                break;
            case R.id.error_report_btn_submit:
                if (submiting) return;
                submit();
                break;
        }
    }

    private void submit() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast(getContext(), "生词本名称不能为空～");
            return;
        }

        // Names must be non-empty and at most 20 characters as counted by String.length, so a
        // 20-character name passes and a 21-character one is refused without a request.
        if (name.length() > 20) {
            ToastUtil.showToast(getContext(), "生词本名称不能超过20个字符～");
            return;
        }

        if (submiting) {
            return;
        }

        submiting = true;
        MyUser user = AccountHelper.getUser(getContext());
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("name", name);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", "Bearer " + user.getSessionToken());
        // The body carries only the new name; the token and user id travel in the header and the
        // URL path.
        ApiClient.postJson(ApiUrls.nwordWordbookAdd + "/" + user.getObjectId(),
                headerMap, bodyMap, new ResultCallback<DWordBook>() {
                    @Override
                    public void onSuccess(DWordBook wordBook) {
                        submiting = false;
                        // The dialog is dismissed before the listener is notified, so the caller's
                        // grid update runs with the dialog already gone.
                        dismiss();
                        if (listener != null) {
                            listener.onAdded(wordBook);
                        }
                    }

                    @Override
                    public void onFailed(ApiResult result) {
                        // On failure the dialog stays open with the typed name, so the user can
                        // submit again.
                        submiting = false;
                        if (listener != null) {
                            listener.onError(result);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_report);
        TextView titView = findViewById(R.id.error_report_txt_title);
        titView.setText("添加生词本");
        nameEdit = findViewById(R.id.error_report_edt_desc);
        nameEdit.setHint("请输入生词本的名称");
        View submitBtn = findViewById(R.id.error_report_btn_submit);
        submitBtn.setOnClickListener(this);
        View cancelBtn = findViewById(R.id.error_report_btn_cancel);
        cancelBtn.setOnClickListener(this);
        // Back presses and outside touches do not close the dialog, so the cancel button is the
        // only way out, and it is blocked during submission.
        setCancelable(false);
    }

    public interface AddListener {
        void onAdded(DWordBook wordBook);

        void onError(ApiResult result);
    }
}
