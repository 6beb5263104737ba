/*
 * Resets a forgotten password in two steps, using a verify code sent to an email address. The
 * get-code button validates the email, asks for confirmation and posts the address; when that
 * succeeds, codeSent is set and a two-minute countdown locks the button. Submit is refused until
 * codeSent is true, then validates email, code and new password and posts them with a device id.
 * On success the returned user is saved, a session warm-up and a sign-in event follow, and the
 * account entrance screen opens. The countdown is cancelled in onDestroy.
 */
package com.alsania.base.account.pwd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.alsania.base.account.common.BooleanInfo;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserSessionManager;
import com.alsania.base.account.entrance.AccountEntranceActivity;
import com.alsania.base.common.view.ColorButton;
import com.alsania.base.common.view.MyProgressDialog;

import com.kakajapan.word.R;
import app.ThemedActivity;
import app.ViewIds;
import app.account.SessionWarmer;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.analytics.Analytics;
import app.util.KeyboardUtils;
import app.util.ToastUtil;
import app.util.UniqueIdUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * メールで忘記パスワードして、パスワード再設置のアクティビティ
 */
public class EmailPwdResetActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Starts this screen from the given Activity with no extras.
     */
    public static void start(Activity from) {
        from.startActivity(new Intent(from, EmailPwdResetActivity.class));
    }

    /**
     * Also the countdown target: it is disabled while the timer runs and relabelled on each tick.
     */
    private ColorButton verifyCodeButton;
    /**
     * Set only after a verify-code request succeeds and never cleared, so editing the email later
     * does not lock submit again.
     */
    private boolean codeSent;
    /**
     * Kept so that a repeat send can cancel the running timer and onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Stored in a field so the asynchronous callbacks can dismiss it when the request returns.
     */
    private MyProgressDialog progressDialog;

    /**
     * メールで、ユーザーにVerifyCodeを送信
     * @param email String
     */
    private void sendVerifyCode(String email) {
        // A new dialog is built for each request and made non-cancellable, so the user waits for
        // the result.
        progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在获取验证码，请稍等...");
        progressDialog.show();

        // Only the email is sent at this step; unlike the phone flow, no device id is included.
        Map<String, String> params = new HashMap<>();
        params.put("email",email);

        // Only onSuccess marks codeSent and starts the countdown, so after a failed request the
        // button stays enabled for another try.
        ApiClient.postJson(ApiUrls.getEmailPwdVerifyCodeUrl(), null, params,
                new ResultCallback<BooleanInfo>() {
                    @Override
                    public void onSuccess(BooleanInfo data) {
                        ToastUtil.showToast(EmailPwdResetActivity.this, "成功获取验证码~");
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Set before the countdown starts, so submit is unlocked while the button
                        // is still counting down.
                        codeSent = true;
                        startCountDown();
                    }

                    @Override
                    public void onFailed(ApiResult apiResult) {
                        progressDialog.dismiss();
                        if (apiResult != null) {
                            ToastUtil.showToast(EmailPwdResetActivity.this.getApplicationContext(), apiResult.getMessage());
                        }
                    }
                });
    }

    /**
     * EMAIL チェックOK後、確認ダイアログを表示
     * @param email String
     */
    private void showConfirmDialog(final String email) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setCancelable(false);
        // Shows the address that will be used so a typo can be caught before a code is requested.
        // Cancel only closes the dialog.
        builder.setMessage("我们将向你的邮箱" + email + "发送一个验证码，请注意查收~");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request starts only on confirm, using the email read after validation
                // passed.
                sendVerifyCode(email);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * EMAIL入力チェックを行う
     */
    private void checkEmailAndConfirm() {
        // Checks only the email field, first that it is present and then its format. Failure
        // messages are shown as short toasts.
        NextInputs inputs = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(this);
        inputs.on(access.findEditText(ViewIds.email_pwd_reset_edt_email))
                .with(AccountSchemes.emailRequired(), StaticScheme.Email())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(EmailPwdResetActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        // When the test fails, the toast is the only effect: no dialog and no request.
        if (inputs.test()) {
            KeyboardUtils.hideKeyboard(this);
            String email = access.findEditText(ViewIds.email_pwd_reset_edt_email).getValue();
            showConfirmDialog(email);
        }
    }

    private void bindButtons() {
        verifyCodeButton = findViewById(ViewIds.email_pwd_reset_btn_get_verify_code);
        verifyCodeButton.setOnClickListener(this);
        findViewById(ViewIds.email_pwd_reset_btn_submit).setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(ViewIds.email_pwd_reset_toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EmailPwdResetActivity.this.finish();
            }
        });
        toolbar.setTitle(getString(R.string.email_find_pwd));
    }

    private void initViews() {
        initToolbar();
        bindButtons();
    }

    private void startCountDown() {
        // Disabled first so the button cannot be tapped again while the countdown runs.
        verifyCodeButton.setEnabled(false);
        // Any earlier timer is cancelled so two timers never write to the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 120000 ms in total with a 1000 ms tick. For example, with 95400 ms left the label shows
        // 95s, because integer division drops the remainder.
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                verifyCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Re-enabled only once the full two minutes have ended; the label then loses its
                // seconds count.
                verifyCodeButton.setEnabled(true);
                verifyCodeButton.setText("重新获取");
            }
        }.start();
    }

    /**
     * ユーザーの入力した情報に従って、パスワードの再設置
     */
    private void resetPassword() {
        // Submit is blocked until a code request has succeeded on this screen instance.
        if (!codeSent) {
            ToastUtil.showToast(this, "请先获取验证码~");
            return;
        }

        // Three fields are checked in order: the email for presence and format, the code for
        // presence and length, and the password for presence and length. All must pass before
        // anything is sent.
        NextInputs inputs = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(this);
        inputs.on(access.findEditText(ViewIds.email_pwd_reset_edt_email))
                .with(AccountSchemes.emailRequired(), StaticScheme.Email())
                .on(access.findEditText(ViewIds.email_pwd_reset_edt_verify_code))
                .with(AccountSchemes.verifyCodeRequired(), AccountSchemes.verifyCodeLength())
                .on(access.findEditText(ViewIds.email_pwd_reset_edt_pwd))
                .with(AccountSchemes.passwordRequired(), AccountSchemes.passwordLength())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(EmailPwdResetActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        if (inputs.test()) {
            KeyboardUtils.hideKeyboard(this);
            final MyProgressDialog dialog = new MyProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("正在重置密码，请稍等...");
            dialog.show();
            final String email = access.findEditText(ViewIds.email_pwd_reset_edt_email).getValue();
            final String verifyCode = access.findEditText(ViewIds.email_pwd_reset_edt_verify_code).getValue();
            final String pwd = access.findEditText(ViewIds.email_pwd_reset_edt_pwd).getValue();

            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("verifyCode", verifyCode);
            params.put("password", pwd);
            // The device id from UniqueIdUtil is sent together with the email, code and new
            // password.
            params.put("deviceId", UniqueIdUtil.getUniqueId(this));

            ApiClient.postJson(ApiUrls.getEmailPwdResetUrl(), null, params,
                    new ResultCallback<MyUser>() {
                        @Override
                        public void onSuccess(MyUser data) {
                            // ユーザーを保存
                            UserSessionManager.getInstance().save(data);
                            // Dismissed after the returned user is saved in the session.
                            dialog.dismiss();
                            ToastUtil.showToast(EmailPwdResetActivity.this.getApplicationContext(), "密码重置成功~");

                            // Runs after the save above, so the session already holds the returned
                            // user at this point.
                            SessionWarmer.warmUpSession(EmailPwdResetActivity.this);
                            // TrackEvent
                            Analytics.onProfileSignIn("email", data != null ? data.getObjectId() : "");
                            // Opens the entrance screen with argument 2; this screen is not
                            // finished here.
                            AccountEntranceActivity.start(EmailPwdResetActivity.this, 2);
                        }

                        @Override
                        public void onFailed(ApiResult apiResult) {
                            // The dialog is always dismissed; a null result only closes it,
                            // without a message.
                            dialog.dismiss();
                            if (apiResult != null) {
                                ToastUtil.showToast(EmailPwdResetActivity.this.getApplicationContext(), apiResult.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // The get-code button goes through validation and the confirm dialog and never sends a
        // request directly.
        if (vId == ViewIds.email_pwd_reset_btn_get_verify_code) {
            checkEmailAndConfirm();
        } else if (vId == ViewIds.email_pwd_reset_btn_submit) {
            resetPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_pwd_reset);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update this screen's button after it is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused.
        KeyboardUtils.hideKeyboard(this);
    }
}
