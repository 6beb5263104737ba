/*
 * Resets a forgotten password using a verify code sent to a phone number. The get-code button
 * validates the phone field and, with no confirm dialog, posts the number and a device id; when
 * that succeeds, codeSent is set and a two-minute countdown locks the button. Submit is refused
 * until codeSent is true, then validates phone, code and new password and posts them with the
 * device id. On success the returned user is saved, a session warm-up and a sign-in event follow,
 * and the account entrance screen opens. The timer is cancelled in onDestroy.
 */
package com.alsania.base.account.pwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.yoojia.inputs.AndroidNextInputs;
import com.github.yoojia.inputs.Input;
import com.github.yoojia.inputs.InputsAccess;
import com.github.yoojia.inputs.MessageDisplay;
import com.github.yoojia.inputs.NextInputs;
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
 * 携帯で忘記パスワードして、パスワード再設置のアクティビティ
 */
public class PhonePwdResetActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Starts this screen from the given Activity with no extras.
     */
    public static void start(Activity from) {
        from.startActivity(new Intent(from, PhonePwdResetActivity.class));
    }

    /**
     * Also the countdown target: it is disabled while the timer runs and relabelled on each tick.
     */
    private ColorButton verifyCodeButton;
    /**
     * Set only after a verify-code request succeeds and never cleared on this screen.
     */
    private boolean codeSent;
    /**
     * Kept so that a repeat send can cancel the running timer and onDestroy can stop it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Stored in a field so the asynchronous callbacks can dismiss it.
     */
    private MyProgressDialog progressDialog;

    /**
     * Verify Codeを送信
     */
    private void sendVerifyCode() {
        // Validation and sending happen together here: only the phone field is checked, for
        // presence and format, and failure messages appear as short toasts.
        NextInputs inputs = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(PhonePwdResetActivity.this);
        inputs.on(access.findEditText(ViewIds.phone_pwd_reset_edt_phone))
                .with(AccountSchemes.phoneRequired(), AccountSchemes.phoneFormat())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(PhonePwdResetActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });

        // The dialog and the request happen only when validation passes.
        if (inputs.test()) {
            KeyboardUtils.hideKeyboard(this);

            // A non-cancellable dialog is created for each request and shown until a callback
            // dismisses it.
            progressDialog = new MyProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在获取验证码，请稍等...");
            progressDialog.show();

            String username = access.findEditText(ViewIds.phone_pwd_reset_edt_phone).getValue();
            Map<String, String> params = new HashMap<>();
            params.put("phone", username);
            // Unlike the email flow, the code request here also carries the device id.
            params.put("deviceId", UniqueIdUtil.getUniqueId(this));
            // Only onSuccess marks codeSent and starts the countdown, so after a failure the
            // button stays enabled.
            ApiClient.postJson(ApiUrls.getPhonePwdVerifyCodeUrl(), null, params,
                    new ResultCallback<BooleanInfo>() {
                        @Override
                        public void onSuccess(BooleanInfo data) {
                            ToastUtil.showToast(PhonePwdResetActivity.this, "成功获取验证码~");
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // Set before the countdown starts, so submit is unlocked as soon as
                            // the code has been sent.
                            codeSent = true;

                            startCountDown();
                        }

                        @Override
                        public void onFailed(ApiResult apiResult) {
                            progressDialog.dismiss();
                            if (apiResult != null) {
                                ToastUtil.showToast(PhonePwdResetActivity.this.getApplicationContext(), apiResult.getMessage());
                            }
                        }
                    });
        }
    }

    private void bindButtons() {
        verifyCodeButton = findViewById(ViewIds.phone_pwd_reset_btn_get_verify_code);
        verifyCodeButton.setOnClickListener(this);
        findViewById(ViewIds.phone_pwd_reset_btn_submit).setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(ViewIds.phone_pwd_reset_toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhonePwdResetActivity.this.finish();
            }
        });
        toolbar.setTitle(getString(R.string.phone_find_pwd));
    }

    private void initViews() {
        initToolbar();
        bindButtons();
    }

    /**
     * Verify Code送信あと、2分間のCOUNT DOWNを開始
     */
    private void startCountDown() {
        // Disabled before the timer starts so the button cannot be tapped again during the
        // countdown.
        verifyCodeButton.setEnabled(false);
        // Cancels any earlier timer so two timers never update the button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 120000 ms with a 1000 ms tick. With 61900 ms left, the label reads 61s, because integer
        // division drops the remainder.
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                verifyCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Re-enabled only after the full two minutes have passed.
                verifyCodeButton.setEnabled(true);
                verifyCodeButton.setText("重新获取");
            }
        }.start();
    }

    /*
     * ユーザーの入力した情報に従って、パスワードの再設置
     */
    private void resetPassword() {
        // Refuses submit until a code request has succeeded on this screen instance.
        if (!codeSent) {
            ToastUtil.showToast(this, "请先获取验证码~");
            return;
        }

        // Checks the phone, then the code, then the password, each for presence and then format or
        // length. All must pass before anything is sent.
        NextInputs inputs = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(this);
        inputs.on(access.findEditText(ViewIds.phone_pwd_reset_edt_phone))
                .with(AccountSchemes.phoneRequired(), AccountSchemes.phoneFormat())
                .on(access.findEditText(ViewIds.phone_pwd_reset_edt_verify_code))
                .with(AccountSchemes.verifyCodeRequired(), AccountSchemes.verifyCodeLength())
                .on(access.findEditText(ViewIds.phone_pwd_reset_edt_pwd))
                .with(AccountSchemes.passwordRequired(), AccountSchemes.passwordLength())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(PhonePwdResetActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        if (inputs.test()) {
            KeyboardUtils.hideKeyboard(this);
            final MyProgressDialog dialog = new MyProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("正在重置密码，请稍等...");
            dialog.show();
            final String username = access.findEditText(ViewIds.phone_pwd_reset_edt_phone).getValue();
            final String verifyCode = access.findEditText(ViewIds.phone_pwd_reset_edt_verify_code).getValue();
            final String pwd = access.findEditText(ViewIds.phone_pwd_reset_edt_pwd).getValue();

            Map<String, String> params = new HashMap<>();
            params.put("phone", username);
            params.put("verifyCode", verifyCode);
            params.put("password", pwd);
            // The same device id as in the code request goes with the reset.
            params.put("deviceId", UniqueIdUtil.getUniqueId(this));

            ApiClient.postJson(ApiUrls.getPhonePwdResetUrl(), null, params,
                    new ResultCallback<MyUser>() {
                        @Override
                        public void onSuccess(MyUser data) {
                            // ユーザーを保存
                            UserSessionManager.getInstance().save(data);
                            // Dismissed after the returned user is saved in the session.
                            dialog.dismiss();
                            ToastUtil.showToast(PhonePwdResetActivity.this.getApplicationContext(), "密码重置成功~");

                            // Runs after the save above, so the session already holds the returned
                            // user at this point.
                            SessionWarmer.warmUpSession(PhonePwdResetActivity.this);
                            // TrackEvent
                            Analytics.onProfileSignIn("phone", data != null ? data.getObjectId() : "");
                            // Opens the entrance screen with argument 2; this screen is not
                            // finished here.
                            AccountEntranceActivity.start(PhonePwdResetActivity.this, 2);
                        }

                        @Override
                        public void onFailed(ApiResult apiResult) {
                            // The dialog is always dismissed; a null result only closes it,
                            // without a message.
                            dialog.dismiss();
                            if (apiResult != null) {
                                ToastUtil.showToast(PhonePwdResetActivity.this.getApplicationContext(), apiResult.getMessage());
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        int v_Id = v.getId();
        // Ids other than the two buttons are ignored.
        if (v_Id == ViewIds.phone_pwd_reset_btn_get_verify_code) {
            sendVerifyCode();
        } else if (v_Id == ViewIds.phone_pwd_reset_btn_submit) {
            resetPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_pwd_reset);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update the button after this screen is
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
