/*
 * Asks the server to send a password-reset email. The button validates the email field for
 * presence and format, shows a blocking progress dialog and posts the address. On success, a
 * non-cancellable dialog explains that the email was sent, and its only button finishes the
 * screen. On failure, the server message is shown as a toast. Separately, any activity result that
 * comes back with RESULT_OK also finishes this screen.
 */
package com.alsania.base.account.pwd;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.github.yoojia.inputs.AndroidNextInputs;
import com.github.yoojia.inputs.Input;
import com.github.yoojia.inputs.InputsAccess;
import com.github.yoojia.inputs.MessageDisplay;
import com.github.yoojia.inputs.NextInputs;
import com.github.yoojia.inputs.StaticScheme;
import com.alsania.base.account.common.AccountSchemes;
import com.alsania.base.account.common.ApiUrls;
import com.alsania.base.common.view.MyProgressDialog;

import com.kakajapan.word.R;
import app.ThemedActivity;
import app.ViewIds;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.KeyboardUtils;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * メールで忘記パスワードして、パスワード再設置メールの送信アクティビティ
 */
public class PwdForgotActivity extends ThemedActivity {

    /**
     * メールに、パスワード再設置のメール送信する
     */
    private void sendResetEmail() {
        // Only the email field is validated, and failure messages appear as short toasts.
        NextInputs inputs = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(this);
        inputs.on(access.findEditText(ViewIds.pwd_forgot_edt_email))
                .with(AccountSchemes.emailRequired(), StaticScheme.Email())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(PwdForgotActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        // When the test fails, the toast is the only effect: no dialog and no request.
        if (inputs.test()) {
            KeyboardUtils.hideKeyboard(this);
            // A non-cancellable dialog keeps the user on this step until one of the callbacks
            // dismisses it.
            final MyProgressDialog dialog = new MyProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("正在发送邮件，请稍等...");
            dialog.show();
            final String email = access.findEditText(ViewIds.pwd_forgot_edt_email).getValue();

            Map<String, String> params = new HashMap<>();
            params.put("email",email);

            // The result type is Void: success carries no data, and only which callback runs
            // matters.
            ApiClient.postJson(ApiUrls.getRequestPasswordResetUrl(), null, params,
                    new ResultCallback<Void>() {
                        @Override
                        public void onFailed(ApiResult apiResult) {
                            dialog.dismiss();
                            ToastUtil.showToast(PwdForgotActivity.this, apiResult.getMessage());
                        }

                        @Override
                        public void onSuccess(Void data) {
                            dialog.dismiss();
                            // The progress dialog is closed first so the two dialogs never show at
                            // the same time.
                            showSentDialog();
                        }
                    });
        }
    }

    private void initViews() {
        Toolbar toolbar = findViewById(ViewIds.pwd_forgot_toolbar_title);
        toolbar.setTitle(R.string.find_pwd);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PwdForgotActivity.this.finish();
            }
        });
        findViewById(ViewIds.pwd_forgot_btn_find_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendResetEmail();
            }
        });
    }

    private void showSentDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        // Not cancellable, so it can only be left through its single button, which finishes the
        // screen.
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.tips_forgot_pwd_email));
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PwdForgotActivity.this.finish();
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes on any RESULT_OK, whatever the request code, so the screen closes once a screen
        // it started reports success.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_forgot);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused.
        KeyboardUtils.hideKeyboard(this);
    }
}
