/*
 * Lets the signed-in user bind or change an email address in two steps: first request a
 * verification code for the typed address, then submit the address together with the code. Both
 * steps validate the inputs first, send the stored session token as a Bearer header and post JSON
 * to an endpoint with the user's object id appended after a slash. verifyCodeSent, set only when a
 * code request succeeds, gates submission, and a two-minute countdown keeps the code button
 * disabled in the meantime. A successful submit replaces the user in the session manager and
 * closes the screen.
 */
package com.alsania.base.account.info;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

import java.util.HashMap;
import java.util.Map;

public class EmailEditActivity extends ThemedActivity implements View.OnClickListener {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, EmailEditActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Becomes true only in the success callback of the code request, and submitEmail refuses to
     * post until then; nothing sets it back to false.
     */
    private boolean verifyCodeSent;
    /**
     * Drives the resend countdown on the code button; it is cancelled before a new one starts and
     * in onDestroy.
     */
    private CountDownTimer countDownTimer;
    private ColorButton verifyCodeButton;
    /**
     * Shown while the code request runs and dismissed from either callback.
     */
    private MyProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are dispatched by view id; the toolbar navigation has its own listener and is not
        // routed here.
        if(id == ViewIds.email_edit_btn_get_verify_code){
            verifyEmailInput();
        }else if(id == ViewIds.email_edit_btn_submit){
            submitEmail();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_edit);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating the button once the activity is being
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
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.email_edit_toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        MyUser user = AccountHelper.getUser(this);
        // TextUtils.isEmpty is true for both null and an empty email, so a user without an address
        // sees the bind title and any other user sees the edit title.
        String tilte = getString(TextUtils.isEmpty(user.getEmail())? R.string.bind_email:R.string.edit_email);
        toolbar.setTitle(tilte);
    }

    private void setupButtons(){
        verifyCodeButton = (ColorButton) findViewById(ViewIds.email_edit_btn_get_verify_code);
        verifyCodeButton.setOnClickListener(this);
        findViewById(ViewIds.email_edit_btn_submit).setOnClickListener(this);
    }

    // -----------------------------------------------------------------------------------------
    // Email 输入校验
    // -----------------------------------------------------------------------------------------


    private void verifyEmailInput(){
        // The email field must pass the required rule and the email format rule; a failing rule's
        // message is shown as a short toast and test() returns false, so nothing is sent.
        NextInputs nextInputs = new AndroidNextInputs();
        final InputsAccess access = new InputsAccess(this);
        nextInputs.on(access.findEditText(ViewIds.email_edit_edt_email))
                .with(AccountSchemes.emailRequired(), StaticScheme.Email())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(EmailEditActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        if(nextInputs.test()){
            KeyboardUtils.hideKeyboard(this);
            final String email = access.findEditText(ViewIds.email_edit_edt_email).getValue();
            // The code is requested only after the user confirms in this dialog; the cancel button
            // just closes it.
            showConfirmDialog(email);
        }
    }

    private void showConfirmDialog(final String email){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        // Not cancelable, so the dialog can only be left through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage("我们将向你的邮箱" + email + "发送一个验证码，请注意查收~");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sendVerifyCode(email);
            }
        });
        builder.setNegativeButton("取消",null);
        builder.show();
    }

    private void sendVerifyCode(String email){
        progressDialog = new MyProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在获取验证码，请稍等...");
        progressDialog.show();

        MyUser user = AccountHelper.getUser(this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        // The session token authorizes the request and the response body is parsed as a
        // BooleanInfo; the user's object id is appended after a slash.
        ApiClient.postJson(ApiUrls.getUpdateEmailVerifyCodeUrl() + "/" + user.getObjectId(), headers, params, new ResultCallback<BooleanInfo>() {
            @Override
            public void onSuccess(BooleanInfo data) {
                ToastUtil.showToast(EmailEditActivity.this, "成功获取验证码~");
                if(progressDialog != null){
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
                if(result != null){
                    ToastUtil.showToast(getApplicationContext(), result.getMessage());
                }
            }
        });
    }

    private void startCountDown(){
        // The button stays disabled until onFinish, which keeps a second code request from being
        // sent during the countdown.
        verifyCodeButton.setEnabled(false);
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
        // Runs for 2 * 60 * 1000 = 120000 ms with a tick every 1000 ms; onTick gets the remaining
        // milliseconds and integer division gives the label, so 119400 ms shows as 119s.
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
    // Email 内容提交
    // -----------------------------------------------------------------------------------------


    private void submitEmail(){
        // Without a successful code request there is no code to check, so the inputs are not even
        // validated.
        if(!verifyCodeSent){
            ToastUtil.showToast(this, "请先获取验证码~");
            return;
        }
        // Re-validates the email with the same rules as the code request and adds the required and
        // length rules for the verification code.
        NextInputs nextInputs = new AndroidNextInputs();
        final InputsAccess access = new InputsAccess(this);
        nextInputs.on(access.findEditText(ViewIds.email_edit_edt_email))
                .with(AccountSchemes.emailRequired(), StaticScheme.Email())
                .on(access.findEditText(ViewIds.email_edit_edt_verify_code))
                .with(AccountSchemes.verifyCodeRequired(), AccountSchemes.verifyCodeLength())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(EmailEditActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        if(nextInputs.test()){
            KeyboardUtils.hideKeyboard(this);
            final MyUser user = AccountHelper.getUser(this);
            // Read from the stored user before the request, so it still reflects the state before
            // this change and picks the wording of both the dialog and the success toast.
            final boolean isBinding = TextUtils.isEmpty(user.getEmail());
            final MyProgressDialog dialog = new MyProgressDialog(this);
            dialog.setCancelable(false);

            dialog.setMessage("正在" + (isBinding ? "绑定" : "更换") + "邮箱，请稍等...");
            dialog.show();
            // The email is read from the field again at submit time, so it is whatever the field
            // holds now.
            final String email = access.findEditText(ViewIds.email_edit_edt_email).getValue();
            final String verifyCode = access.findEditText(ViewIds.email_edit_edt_verify_code).getValue();
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + user.getSessionToken());
            Map<String, String> params = new HashMap<>();
            params.put("email", email);
            params.put("verifyCode", verifyCode);
            // Posts the email and code to the update endpoint and expects the updated user in the
            // response.
            ApiClient.postJson(ApiUrls.getUpdateEmailUrl() + "/" + user.getObjectId(), headers, params, new ResultCallback<MyUser>() {
                @Override
                public void onSuccess(MyUser myUser) {
                    // The returned user replaces the session user before the screen closes, so
                    // screens that read the session see the new email.
                    UserSessionManager.getInstance().updateUser(myUser);
                    dialog.dismiss();
                    ToastUtil.showToast(getApplicationContext(), (isBinding ? "绑定" : "更换") + "邮箱成功~");
                    finish();
                }
                @Override
                public void onFailed(ApiResult result) {
                    // Both callbacks dismiss the dialog; the server message is toasted only when a
                    // result object is present.
                    dialog.dismiss();
                    if(result != null){
                        ToastUtil.showToast(getApplicationContext(), result.getMessage());
                    }
                }
            });
        }
    }
}
