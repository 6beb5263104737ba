/*
 * Binds a phone number to the signed-in user in two steps: request a verification code for the
 * typed number together with a device id, then submit the number, the code and the user id. Both
 * requests send the stored session token as a Bearer header and post JSON to a URL with the user's
 * object id appended directly. verifyCodeSent, set when a code request succeeds, gates submission,
 * and a two-minute countdown disables the code button meanwhile. On success the returned user is
 * saved through AccountHelper and finishBinding runs; it and showBindPhoneTips are protected hooks
 * that subclasses can override.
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

public class PhoneActivity extends ThemedActivity implements View.OnClickListener {
    
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PhoneActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Becomes true only when a code request succeeds and is never reset, so one success keeps
     * submission open for the rest of this screen's life.
     */
    private boolean verifyCodeSent;
    /**
     * Drives the resend countdown; it is cancelled before a new one starts and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private ColorButton verifyCodeButton;
    /**
     * Shown during the code request and dismissed from either callback.
     */
    private MyProgressDialog progressDialog;


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are dispatched by view id; the toolbar navigation has its own listener and is not
        // routed here.
        if(id == ViewIds.phone_btn_get_verify_code){
            requestVerifyCode();
        }else if(id == ViewIds.phone_btn_submit){
            submitPhone();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from touching the button once the activity is being
        // destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews(){
        setupToolbar();
        setupButtons();
    }

    private void setupToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.phone_toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Unlike the email screen, the title does not depend on whether the user already has a
        // phone number.
        String tilte = getString(R.string.bind_phone);
        toolbar.setTitle(tilte);
    }

    private void setupButtons(){
        verifyCodeButton = (ColorButton) findViewById(ViewIds.phone_btn_get_verify_code);
        verifyCodeButton.setOnClickListener(this);
        findViewById(ViewIds.phone_btn_submit).setOnClickListener(this);
        // The tips view is handed to an overridable hook once the buttons are wired.
        showBindPhoneTips((TextView) findViewById(ViewIds.phone_txt_bind_phone_tips));
    }

    /**
     * Does nothing by default, leaving the tips view as the layout defines it; subclasses can
     * override it to fill the view.
     */
    protected void showBindPhoneTips(TextView txtBindPhoneTips){}

    // -----------------------------------------------------------------------------------------
    // Phone 输入校验
    // -----------------------------------------------------------------------------------------

    private void requestVerifyCode(){
        NextInputs nextInputs = new AndroidNextInputs();
        final InputsAccess access = new InputsAccess(this);
        // The phone field must pass the required rule and then the phone format rule; a failing
        // rule's message is shown as a short toast and nothing is sent.
        nextInputs.on(access.findEditText(ViewIds.phone_edt_phone))
                .with(AccountSchemes.phoneRequired(), AccountSchemes.phoneFormat())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(PhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        if(nextInputs.test()){
            KeyboardUtils.hideKeyboard(this);
            progressDialog = new MyProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在获取验证码，请稍等...");
            progressDialog.show();

            final String phone = access.findEditText(ViewIds.phone_edt_phone).getValue();

            MyUser user = AccountHelper.getUser(this);
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + user.getSessionToken());
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            // The device id from UniqueIdUtil is sent with the phone number in the request body.
            params.put("deviceId", UniqueIdUtil.getUniqueId(this));
            // The object id is concatenated straight onto the code URL with no separator, and the
            // response body is parsed as a BooleanInfo.
            ApiClient.postJson(ApiUrls.getUpdatePhoneVerifyCodeUrl() + user.getObjectId(), headers, params, new ResultCallback<BooleanInfo>() {
                @Override
                public void onSuccess(BooleanInfo data) {
                    ToastUtil.showToast(PhoneActivity.this, "成功获取验证码~");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    verifyCodeSent = true;
                    // The countdown starts only after the server accepted the request, so a failed
                    // request leaves the button usable for another try.
                    startCountDown();
                }

                @Override
                public void onFailed(ApiResult result) {
                    progressDialog.dismiss();
                    if (result != null) {
                        ToastUtil.showToast(getApplicationContext(), result.getMessage());
                    }
                }
            });
        }
    }

    private void startCountDown(){
        verifyCodeButton.setEnabled(false);
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        // Runs for 2 * 60 * 1000 = 120000 ms with a tick every 1000 ms; the label shows the
        // remaining milliseconds divided by 1000, so 59800 ms reads 59s, and onFinish re-enables
        // the button.
        countDownTimer = new CountDownTimer(2 * 60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                verifyCodeButton.setText("重新获取(" + l/1000 + "s)");
            }
            @Override
            public void onFinish() {
                verifyCodeButton.setEnabled(true);
                verifyCodeButton.setText("重新获取");
            }
        };
        countDownTimer.start();
    }

    // -----------------------------------------------------------------------------------------
    // Phone 内容提交
    // -----------------------------------------------------------------------------------------


    private void submitPhone(){
        // Without a successful code request there is nothing to check, so validation is skipped.
        if(!verifyCodeSent){
            ToastUtil.showToast(this, "请先获取验证码~");
            return;
        }
        NextInputs nextInputs = new AndroidNextInputs();
        final InputsAccess access = new InputsAccess(this);
        // Only the code is validated here with the required and length rules; the phone number
        // passed format checks when the code was requested and is read again as it stands now.
        nextInputs.on(access.findEditText(ViewIds.phone_edt_verify_code))
                .with(AccountSchemes.verifyCodeRequired(), AccountSchemes.verifyCodeLength())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(PhoneActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        if(nextInputs.test()){
            KeyboardUtils.hideKeyboard(this);
            final MyProgressDialog dialog = new MyProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("正在提交中，请稍等...");
            dialog.show();
            final String phone = access.findEditText(ViewIds.phone_edt_phone).getValue();
            final String verifyCode = access.findEditText(ViewIds.phone_edt_verify_code).getValue();
            MyUser user = AccountHelper.getUser(this);
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + user.getSessionToken());
            Map<String, String> params = new HashMap<>();
            // The object id is sent both in the body as userId and at the end of the URL.
            params.put("userId", user.getObjectId());
            params.put("phone", phone);
            params.put("verifyCode", verifyCode);
            ApiClient.postJson(ApiUrls.getUpdatePhoneUrl() + user.getObjectId(), headers, params, new ResultCallback<MyUser>() {
                @Override
                public void onSuccess(MyUser myUser) {
                    dialog.dismiss();
                    // The returned user is saved with AccountHelper.saveUser before the screen is
                    // finished.
                    AccountHelper.saveUser(getApplicationContext(), myUser);
                    ToastUtil.showToast(getApplicationContext(), "成功绑定手机号码~");
                    finishBinding();
                }
                @Override
                public void onFailed(ApiResult result) {
                    dialog.dismiss();
                    if(result != null){
                        ToastUtil.showToast(getApplicationContext(), result.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Hook run after a successful binding; by default it just closes the screen, and subclasses
     * can override it to continue elsewhere.
     */
    protected void finishBinding() {
        finish();
    }
}
