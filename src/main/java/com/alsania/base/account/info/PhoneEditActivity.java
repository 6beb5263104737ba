/*
 * Lets a signed-in user change their account phone number in two network steps. The verify button
 * checks the typed old number against the stored user and validates the new number. It then posts
 * the new number with a device id to request a code, and on success sets codeSent and locks the
 * button for a 120-second countdown. The submit button repeats the old-number check, refuses until
 * a code has been sent, and validates the code. It then posts the new number and code, saves the
 * returned user locally and closes the screen; both requests send the stored session token as a
 * bearer header and append the user's object id to the URL.
 */
package com.alsania.base.account.info;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;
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
import com.alsania.base.common.view.ColorButton;
import com.alsania.base.common.view.MyProgressDialog;

import com.kakajapan.word.R;
import app.ThemedActivity;
import app.ViewIds;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.KeyboardUtils;
import app.util.ToastUtil;
import app.util.UniqueIdUtil;

import java.util.HashMap;
import java.util.Map;

public class PhoneEditActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Disabled while the countdown runs; its text shows the seconds left.
     */
    private ColorButton verifyButton;
    /**
     * Kept so a new countdown or onDestroy can cancel the running one.
     */
    private CountDownTimer countDownTimer;
    private MyProgressDialog progressDialog;
    /**
     * Set true only after a successful code request and never cleared while this activity lives;
     * submitNewPhone refuses to send until it is true.
     */
    private boolean codeSent;

    /**
     * Opens the screen with no extras, since every value it needs comes from the stored user or
     * the form.
     */
    public static void start6(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneEditActivity.class));
    }

    /**
     * 校验原手机号码
     */
    private boolean checkOldPhone() {
        //1.检查格式
        NextInputs inputs = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(this);
        // Rules run in order, required then format, and the first failing rule's message is shown
        // as a short toast by the display set below.
        inputs.on(access.findEditText(ViewIds.phone_edt_old_phone))
                .with(AccountSchemes.oldPhoneRequired(), AccountSchemes.oldPhoneFormat())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String s) {
                        Toast.makeText(PhoneEditActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                });

        // test() is false when any rule fails, and its message has already been shown.
        if (!inputs.test()) {
            return false;
        }
        //2.检查是否匹配
        MyUser localUser = AccountHelper.getUser(this);
        // Exact string comparison with no trimming or normalising, so the typed value must match
        // the stored number character for character.
        if (!access.findEditText(ViewIds.phone_edt_old_phone).getValue().equals(localUser.getMobilePhoneNumber())) {
            ToastUtil.showToast(this, "请输入正确的原手机号");
            return false;
        }
        return true;
    }

    /**
     * 获取验证码，120s后才能再获取
     */
    private void requestVerifyCode() {
        // 1.验证原手机号码
        if (!checkOldPhone()) {
            return;
        }
        //2.检查新手机号码
        NextInputs inputs = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(this);
        inputs.on(access.findEditText(ViewIds.phone_edt_phone))
                .with(AccountSchemes.phoneRequired(), AccountSchemes.phoneFormat())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String s) {
                        Toast.makeText(PhoneEditActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                });

        if (!inputs.test()) {
            return;
        }
        //3.隐藏软键盘
        KeyboardUtils.hideKeyboard(this);
        // Non-cancelable so the user cannot dismiss it and tap again while the request is in
        // flight.
        progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在获取验证码，请稍等...");
        progressDialog.show();
        final String phone = access.findEditText(ViewIds.phone_edt_phone).getValue();

        MyUser currentUser = AccountHelper.getUser(this);


        final Map<String, String> header = new HashMap<>();
        // The bearer token comes from the locally stored user, so a user must be saved before this
        // screen is used.
        header.put("Authorization", "Bearer " + currentUser.getSessionToken());

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("deviceId", UniqueIdUtil.getUniqueId(this));

        // The endpoint is the base URL with the object id appended; the BooleanInfo body is not
        // inspected, so any success callback starts the countdown.
        ApiClient.postJson(ApiUrls.getUpdatePhoneVerifyCodeUrl() + currentUser.getObjectId(), header, params, new ResultCallback<BooleanInfo>() {
            @Override
            public void onSuccess(BooleanInfo result) {
                ToastUtil.showToast(PhoneEditActivity.this, "成功获取验证码~");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Set before the countdown starts, which lets submitNewPhone proceed from now on.
                codeSent = true;
                startCountdown();
            }

            @Override
            public void onFailed(ApiResult result) {
                progressDialog.dismiss();
                // The failure result can be null, in which case no message is shown, only the
                // dialog is dismissed.
                if (result != null) {
                    ToastUtil.showToast(getApplicationContext(), result.getMessage());
                }
            }
        });
    }

    private void initViews() {
        verifyButton = findViewById(ViewIds.phone_btn_get_verify_code);
        verifyButton.setOnClickListener(this);

        findViewById(ViewIds.phone_btn_submit).setOnClickListener(this);
        TextView bindTipsView = findViewById(ViewIds.phone_txt_bind_phone_tips);
        setBindTipsView(bindTipsView);
    }

    private void initToolbar() {
        Toolbar mToolbar = findViewById(ViewIds.phone_toolbar_title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mToolbar.setTitle(getString(R.string.edit_phone));
    }

    /**
     * Empty here; a subclass can override it to fill the tip text under the form.
     */
    protected void setBindTipsView(TextView bindTipsView) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.phone_btn_get_verify_code) {
            requestVerifyCode();
        } else if (id == ViewIds.phone_btn_submit) {
            submitNewPhone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_edit);
        // Must run after setContentView, because every findViewById in initToolbar and initViews
        // needs the inflated layout.
        setupViews();
    }

    private void setupViews() {
        initToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from writing to the button after the activity is gone.
        if (countDownTimer != null) countDownTimer.cancel();

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        KeyboardUtils.hideKeyboard(PhoneEditActivity.this);
    }

    private void startCountdown() {
        verifyButton.setEnabled(false);
        // Cancels any earlier timer so two timers never update the same button at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 12 * 10 * 1000 = 120000 ms total, ticking every 1000 ms, which gives the 120 seconds
        // described on requestVerifyCode.
        countDownTimer = new CountDownTimer(12 * 10 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 45700 ms remaining shows as 45s.
                verifyButton.setText("重新获取(" + l / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                // Only the finished countdown re-enables the button, so a new request is possible
                // only after it ends.
                verifyButton.setEnabled(true);
                verifyButton.setText("重新获取");
            }
        }.start();

    }

    private void submitNewPhone() {
        //1.检查原手机号
        if (!checkOldPhone()) {
            return;
        }
        // Checked after the old number so the old-number error is reported first.
        if (!codeSent) {
            ToastUtil.showToast(this, "请先获取验证码~");
            return;
        }
        //2.检查验证码格式
        NextInputs inputs = new AndroidNextInputs();
        final InputsAccess access = new InputsAccess(this);
        inputs.on(access.findEditText(ViewIds.phone_edt_verify_code))
                .with(AccountSchemes.verifyCodeRequired(), AccountSchemes.verifyCodeLength())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String s) {
                        Toast.makeText(PhoneEditActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                });
        if (!inputs.test()) {
            return;
        }

        //3.隐藏软键盘
        KeyboardUtils.hideKeyboard(this);

        //4.显示进度框
        final MyProgressDialog progress = new MyProgressDialog(this);
        progress.setCancelable(false);
        progress.setMessage("正在提交中，请稍等...");
        progress.show();
        // Read from the field at submit time, so it is whatever the field holds now, not a value
        // saved from the code request.
        String phone = access.findEditText(ViewIds.phone_edt_phone).getValue();
        String verifyCode = access.findEditText(ViewIds.phone_edt_verify_code).getValue();

        final MyUser currentUser = AccountHelper.getUser(this);
        final Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + currentUser.getSessionToken());

        Map<String, String> params = new HashMap<>();
        // The user id travels both in the body and at the end of the URL.
        params.put("userId", currentUser.getObjectId());
        params.put("phone", phone);
        params.put("verifyCode", verifyCode);

        ApiClient.postJson(ApiUrls.getUpdatePhoneUrl() + currentUser.getObjectId(), header, params, new ResultCallback<MyUser>() {
            @Override
            public void onSuccess(MyUser result) {
                progress.dismiss();
                // Saving the returned user means later AccountHelper.getUser calls, such as the
                // one in checkOldPhone, see the new number.
                AccountHelper.saveUser(getApplicationContext(), result);
                ToastUtil.showToast(getApplicationContext(), "成功更换手机号码~");
                closeScreen();
            }

            @Override
            public void onFailed(ApiResult result) {
                progress.dismiss();
                if (result != null) {
                    ToastUtil.showToast(getApplicationContext(), result.getMessage());
                }
            }
        });
    }

    /**
     * Protected so a subclass can change what happens after a successful change; here it just
     * finishes the activity.
     */
    protected void closeScreen() {
        finish();
    }


}
