/*
 * Signs a user in with a phone number and a verification code that the server sends on request.
 * Tapping the get-code button validates the phone field and posts it with a device id. On success
 * it sets codeSent and starts a two-minute countdown that locks the button. Tapping submit needs
 * codeSent and the ticked agreement box, validates phone and code, and posts them. On success it
 * saves the returned user in the session manager, warms the session and opens the account entrance
 * screen. Both requests show a non-cancelable progress dialog that either callback dismisses.
 */
package com.alsania.base.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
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
import com.alsania.base.theme.ThemeUtils;

import com.kakajapan.word.R;
import app.ThemedActivity;
import app.ViewIds;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.KeyboardUtils;
import app.util.ToastUtil;
import app.util.UniqueIdUtil;
import app.account.SessionWarmer;
import app.analytics.Analytics;
import com.selverel.cookbook.deeplink.LinkOpener;

import java.util.HashMap;
import java.util.Map;

public class FastLoginActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Launches with no extras and does not finish the caller, so back returns to it.
     */
    public static void start(Activity a) {
        Intent i = new Intent(a, FastLoginActivity.class);
        a.startActivity(i);
    }

    /**
     * Kept as a field because the countdown disables and relabels this button while it runs.
     */
    private ColorButton verifyCodeButton;
    private AppCompatCheckBox agreementCheckBox;
    /**
     * Held in a field so the code-request callbacks can dismiss it; each request replaces it with
     * a new instance.
     */
    private MyProgressDialog progressDialog;
    /**
     * Kept so a new countdown can cancel the running one and onDestroy can stop ticks from
     * updating the button after the screen is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Gate for submitting. It is set only after the server confirms a code was sent, and nothing
     * in this class clears it, so one success allows submits after the countdown ends.
     */
    private boolean codeSent;

    /**
     * Validates only the phone field. If a scheme fails, its message is shown as a toast and no
     * request is made.
     */
    private void requestVerifyCode() {
        NextInputs nextInputs = new AndroidNextInputs();
        InputsAccess inputsAccess = new InputsAccess(this);
        nextInputs.on(inputsAccess.findEditText(ViewIds.fast_login_edt_phone)).
                with(AccountSchemes.phoneRequired(), AccountSchemes.phoneFormat()).
                setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String s) {
                        Toast.makeText(FastLoginActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                });
        if (nextInputs.test()) {
            KeyboardUtils.hideKeyboard(this);
            progressDialog = new MyProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在获取验证码，请稍等...");
            progressDialog.show();

            // Reads the value from the same field that was just validated.
            String phone = inputsAccess.findEditText(ViewIds.fast_login_edt_phone).getValue();
            Map<String,String> params = new HashMap<>();
            params.put("phone",phone);
            params.put("deviceId", UniqueIdUtil.getUniqueId(this));
            ApiClient.postJson(ApiUrls.getPhoneFastVerifyCodeUrl(), null, params, new ResultCallback<BooleanInfo>() {

                @Override
                public void onSuccess(BooleanInfo booleanInfo) {
                    ToastUtil.showToast(FastLoginActivity.this, "成功获取验证码~");
                    if(progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // Set before the countdown starts so a submit tapped during the countdown
                    // passes the first check.
                    codeSent = true;
                    startCountDown();
                }

                @Override
                public void onFailed(ApiResult result) {
                    progressDialog.dismiss();
                    if(result != null) {
                        ToastUtil.showToast(getApplicationContext(), result.getMessage());
                    }
                }
            });
        }
    }

    private void initViews(){
        verifyCodeButton = (ColorButton) findViewById(ViewIds.fast_login_btn_get_verify_code);
        verifyCodeButton.setOnClickListener(this);
        findViewById(ViewIds.fast_login_btn_submit).setOnClickListener(this);

        agreementCheckBox = (AppCompatCheckBox) findViewById(ViewIds.fast_login_chk_agreement);
        TextView agreementTxt = (TextView) findViewById(ViewIds.fast_login_txt_agreement);
        // The links take the theme's primary colour so they follow the active theme.
        int color = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        SpannableStringBuilder style=new SpannableStringBuilder("我同意并愿意遵守卡卡日语用户协议和隐私政策");
        // The sentence is 21 characters long and setSpan's end index is exclusive. So [12,16)
        // covers the four-character user-agreement phrase and [17,21) the four-character
        // privacy-policy phrase, and index 16, the joining word, stays plain. Changing the text
        // means recounting these indices.
        style.setSpan(new AgreementSpan(ApiUrls.getUserAgreementUrl()),12,16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new AgreementSpan(ApiUrls.getPrivacyAgreementUrl()),17,21,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Colour and underline are added as separate spans because AgreementSpan skips
        // ClickableSpan's default link styling.
        style.setSpan(new ForegroundColorSpan(color),12,16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(color),17,21,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        style.setSpan(new UnderlineSpan(),12,16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new UnderlineSpan(),17,21,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans, and
        // the links would do nothing.
        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTxt.setText(style);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.fast_login_toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getString(R.string.fast_login);
        toolbar.setTitle(title);
    }

    private void initUi(){
        initToolbar();
        initViews();
    }

    /**
     * Disables the button first so it can't be tapped again. Any running timer is cancelled so two
     * timers never fight over the label.
     */
    private void startCountDown(){
        verifyCodeButton.setEnabled(false);
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        // 2 * 60 * 1000 is 120000 ms in total, with a tick every 1000 ms. onTick gets the
        // remaining milliseconds and l/1000 truncates them, so 59500 ms left shows "59s".
        countDownTimer = new CountDownTimer(2 * 60 * 1000,1000) {
            @Override
            public void onTick(long l) {
                verifyCodeButton.setText("重新获取(" + (l/1000)+"s)");
            }

            @Override
            public void onFinish() {
                // Unlocks the button so the user can request another code.
                verifyCodeButton.setEnabled(true);
                verifyCodeButton.setText("重新获取");
            }
        };

        countDownTimer.start();
    }

    /**
     * Checks run cheapest first: code requested, then agreement ticked, then field validation.
     * Each failure shows its own toast and stops.
     */
    private void submitFastLogin(){
        if(!codeSent) {
            ToastUtil.showToast(this, "请先获取验证码~");
            return;
        }
        if(!agreementCheckBox.isChecked()) {
            ToastUtil.showToast(this, "请先勾选《我同意并愿意遵守卡卡日语用户协议和隐私协议》");
            return;
        }

        NextInputs nextInputs = new AndroidNextInputs();
        InputsAccess inputsAccess = new InputsAccess(this);
        // Chained on/with pairs validate the phone field and then the code field. The first
        // failing scheme's message is shown.
        nextInputs.on(inputsAccess.findEditText(ViewIds.fast_login_edt_phone)).
                with(AccountSchemes.phoneRequired(), AccountSchemes.phoneFormat()).
                on(inputsAccess.findEditText(ViewIds.fast_login_edt_verify_code)).
                with(AccountSchemes.verifyCodeRequired(), AccountSchemes.verifyCodeLength()).
                setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String s) {
                        Toast.makeText(FastLoginActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                });
        if (nextInputs.test()) {
            KeyboardUtils.hideKeyboard(this);

            // A local final dialog, not the shared field, so this callback always dismisses the
            // dialog it opened.
            final MyProgressDialog dialog = new MyProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("正在提交中，请稍等...");
            dialog.show();

            String phone = inputsAccess.findEditText(ViewIds.fast_login_edt_phone).getValue();
            String verifyCode = inputsAccess.findEditText(ViewIds.fast_login_edt_verify_code).getValue();
            Map<String, String> params = new HashMap<>();
            params.put("phone", phone);
            params.put("verifyCode", verifyCode);
            params.put("deviceId", UniqueIdUtil.getUniqueId(this));

            ApiClient.postJson(ApiUrls.getPhoneFastLoginUrl(), null, params, new ResultCallback<MyUser>() {
                @Override
                public void onSuccess(MyUser myUser) {
                    Map<String, String> attributs = new HashMap();
                    attributs.put("loginType", "phone");
                    Analytics.onEvent(FastLoginActivity.this, "id_login_succ", attributs);

                    dialog.dismiss();

                    // The user is saved before the session is warmed and the next screen opens, so
                    // both can read the signed-in session.
                    UserSessionManager.getInstance().save(myUser);
                    ToastUtil.showToast(getApplicationContext(), "成功登录~");

                    SessionWarmer.warmUpSession(FastLoginActivity.this);

                    // Falls back to an empty id when the server returned no user object.
                    Analytics.onProfileSignIn("phone", myUser != null ? myUser.getObjectId() : "");

                    // Opens the entrance screen without finishing this activity.
                    AccountEntranceActivity.start(FastLoginActivity.this, 2);
                }

                @Override
                public void onFailed(ApiResult result) {
                    dialog.dismiss();
                    if(result != null) {
                        ToastUtil.showToast(getApplicationContext(), result.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Views with any other id are ignored.
        int id = v.getId();
        if(id == ViewIds.fast_login_btn_get_verify_code) {
            requestVerifyCode();
        } else if(id == ViewIds.fast_login_btn_submit) {
            submitFastLogin();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi, because the init methods look views up with
        // findViewById.
        setContentView(R.layout.activity_fast_login);
        initUi();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish don't run against a destroyed activity.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay open over the next screen.
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * An inner, non-static class so onClick can use the enclosing activity as the context for
     * opening the link.
     */
    class AgreementSpan extends ClickableSpan {
        private String url;

        public AgreementSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            LinkOpener.openLink(FastLoginActivity.this, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Because super is not called, ClickableSpan's default link colour and underline are
            // not applied. The look comes from the spans set in initViews.
            ds.setUnderlineText(false);
        }
    }
}
