/*
 * Drives phone-number sign-up in two steps, a verify-code request and then the registration
 * submit, both started from the shared click handler. The code request checks only the phone field
 * and posts it with a device id. On success it sets codeSent and starts a 120-second countdown
 * that locks the code button. Submission is refused until codeSent is true and the agreement box
 * is checked; it then validates phone, code, nickname and password before posting them. A
 * successful registration saves the returned user in the session manager, warms the session,
 * records a sign-in event and opens the account entrance screen.
 */
package com.alsania.base.account.register;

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
import app.account.SessionWarmer;
import app.util.KeyboardUtils;
import app.util.ToastUtil;
import app.util.UniqueIdUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import com.selverel.cookbook.deeplink.LinkOpener;
import app.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone number registration screen: requests a verification code and submits the new account details.
 */
public class PhoneRegisterActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Blocking dialog for the code request, kept as a field so the request callbacks can dismiss
     * it after requestVerifyCode has returned.
     */
    private MyProgressDialog progressDialog;
    /**
     * Becomes true only after a successful code request and is never cleared, so one success
     * allows any number of later submissions.
     */
    private boolean codeSent;
    /**
     * Current countdown, kept so a restart can cancel the old one and onDestroy can stop it before
     * the activity goes away.
     */
    private CountDownTimer countDownTimer;
    private ColorButton verifyCodeButton;
    private AppCompatCheckBox agreementCheckBox;

    /**
     * Launches this screen on top of the caller, with no extras and no result.
     */
    public static void start10(Activity caller) {
        caller.startActivity(new Intent(caller, PhoneRegisterActivity.class));
    }


    private void requestVerifyCode() {
        // Only the phone field is checked here; the code, nickname and password are validated at
        // submit time.
        NextInputs inputs = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(this);
        inputs.on(access.findEditText(ViewIds.phone_register_edt_phone))
                .with(AccountSchemes.phoneRequired(), AccountSchemes.phoneFormat())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(PhoneRegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        // test() runs the rules and shows a failure through the toast display above; nothing is
        // sent when it fails.
        if (inputs.test()) {
            KeyboardUtils.hideKeyboard(this);
            progressDialog = new MyProgressDialog(this);
            // Made non-cancelable so the user cannot dismiss it and start a second request while
            // one is in flight.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在获取验证码，请稍等...");
            progressDialog.show();
            String phone = access.findEditText(ViewIds.phone_register_edt_phone).getValue();
            Map<String, String> requestParams = new HashMap<>();
            requestParams.put("phone", phone);
            // The same device id goes with both the code request and the registration request.
            requestParams.put("deviceId", UniqueIdUtil.getUniqueId(this));
            ApiClient.postJson(ApiUrls.getPhoneRegisterVerifyCodeUrl(), null, requestParams, new ResultCallback<BooleanInfo>() {

                @Override
                public void onSuccess(BooleanInfo booleanInfo) {
                    ToastUtil.showToast(PhoneRegisterActivity.this, "成功获取验证码~");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Marking the code as sent here, and not when the request starts, keeps
                    // submission blocked if the request fails.
                    codeSent = true;
                    startCountDown();
                }

                @Override
                public void onFailed(ApiResult errorResponse) {
                    progressDialog.dismiss();
                    if (errorResponse != null) {
                        ToastUtil.showToast(getApplicationContext(), errorResponse.getMessage());
                    }
                }
            });
        }
    }

    private void initViews() {
        verifyCodeButton = (ColorButton) findViewById(ViewIds.phone_register_btn_get_verify_code);
        verifyCodeButton.setOnClickListener(this);
        findViewById(ViewIds.phone_register_btn_submit).setOnClickListener(this);
        agreementCheckBox = (AppCompatCheckBox) findViewById(ViewIds.phone_register_chk_agreement);
        TextView agreementTextView = (TextView) findViewById(ViewIds.phone_register_txt_agreement);
        // The primary color comes from the current theme, so the two links match whichever theme
        // is active.
        final int color = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        // Characters 12-16 and 17-21 are the user agreement and privacy policy links
        SpannableStringBuilder builder = new SpannableStringBuilder("我同意并愿意遵守卡卡日语用户协议和隐私政策");
        // setSpan end offsets are exclusive, so 12..16 covers four characters and 17..21 covers
        // the last four of the 21-character string. Changing the text means recomputing every
        // offset below.
        builder.setSpan(new LinkSpan(ApiUrls.getUserAgreementUrl()), 12, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new LinkSpan(ApiUrls.getPrivacyAgreementUrl()), 17, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Color and underline come from separate spans because LinkSpan turns off the default link
        // styling.
        builder.setSpan(new ForegroundColorSpan(color), 12, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color), 17, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new UnderlineSpan(), 12, 16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(new UnderlineSpan(), 17, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(builder);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.phone_register_toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle(getString(R.string.register));
    }

    /**
     * Clickable span that opens its fixed URL through LinkOpener, using the activity as the
     * context.
     */
    class LinkSpan extends ClickableSpan {

        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            LinkOpener.openLink(PhoneRegisterActivity.this, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    /**
     * Must run after setContentView, since both helpers look views up by id.
     */
    private void setupUi() {
        initToolbar();
        initViews();
    }

    private void startCountDown() {
        // The button stays disabled until onFinish, which blocks repeat code requests during the
        // countdown.
        verifyCodeButton.setEnabled(false);
        // Cancelling any earlier timer stops two timers from writing to the button label at the
        // same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs for 120 s with a 1 s interval. The seconds shown are truncated by integer division,
        // so 119600 ms remaining shows as 119s.
        countDownTimer = new CountDownTimer(120 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                verifyCodeButton.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                verifyCodeButton.setEnabled(true);
                verifyCodeButton.setText("重新获取");
            }

        };
        countDownTimer.start();
    }

    private void submitRegistration() {
        String error = null;
        // These checks run before field validation, so a missing code, and then an unchecked
        // agreement, is reported ahead of any field error.
        if (!codeSent) {
            error = "请先获取验证码~";
        } else if (!agreementCheckBox.isChecked()) {
            error = "请先勾选《我同意并愿意遵守卡卡日语用户协议和隐私协议》";
        }
        if (error != null) {
            ToastUtil.showToast(this, error);
            return;
        }
        NextInputs inputs = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(this);
        inputs.on(access.findEditText(ViewIds.phone_register_edt_phone))
                .with(AccountSchemes.phoneRequired(), AccountSchemes.phoneFormat())
                .on(access.findEditText(ViewIds.phone_register_edt_verify_code))
                .with(AccountSchemes.verifyCodeRequired(), AccountSchemes.verifyCodeFormat())
                .on(access.findEditText(ViewIds.phone_register_edt_nickname))
                .with(AccountSchemes.nicknameRequired(), AccountSchemes.nicknameLength(), AccountSchemes.nicknamePattern())
                .on(access.findEditText(ViewIds.phone_register_edt_pwd))
                .with(AccountSchemes.passwordRequired(), AccountSchemes.passwordLength())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(PhoneRegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        // All four fields must pass their rules; on a failure the message display shows a toast
        // and no request is sent.
        if (inputs.test()) {
            KeyboardUtils.hideKeyboard(this);
            // A local final dialog captured by the callback, unlike the field used for the code
            // request.
            final MyProgressDialog dialog = new MyProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("正在注册，请稍等...");
            dialog.show();
            String phone = access.findEditText(ViewIds.phone_register_edt_phone).getValue();
            String code = access.findEditText(ViewIds.phone_register_edt_verify_code).getValue();
            String nickname = access.findEditText(ViewIds.phone_register_edt_nickname).getValue();
            String pwd = access.findEditText(ViewIds.phone_register_edt_pwd).getValue();
            Map<String, String> requestData = new HashMap<>();
            requestData.put("phone", phone);
            requestData.put("verifyCode", code);
            requestData.put("nickname", nickname);
            requestData.put("password", pwd);
            requestData.put("deviceId", UniqueIdUtil.getUniqueId(this));
            ApiClient.postJson(ApiUrls.getPhoneRegisterUrl(), null, requestData, new ResultCallback<MyUser>() {
                @Override
                public void onSuccess(MyUser phoneRegisterResp) {
                    // The session is saved first, so SessionWarmer and the entrance screen see the
                    // new user.
                    UserSessionManager.getInstance().save(phoneRegisterResp);
                    dialog.dismiss();
                    ToastUtil.showToast(getApplicationContext(), "注册成功~");
                    SessionWarmer.warmUpSession(PhoneRegisterActivity.this);
                    // A null response is recorded with an empty id instead of throwing.
                    Analytics.onProfileSignIn("phone", phoneRegisterResp != null ? phoneRegisterResp.getObjectId() : "");
                    AccountEntranceActivity.start(PhoneRegisterActivity.this, 2);
                }

                @Override
                public void onFailed(ApiResult errorResponse) {
                    dialog.dismiss();
                    if (errorResponse != null) {
                        ToastUtil.showToast(getApplicationContext(), errorResponse.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Routes by view id; clicks from any other view are ignored.
        int vid = v.getId();
        if (vid == ViewIds.phone_register_btn_get_verify_code) {
            requestVerifyCode();
        } else if (vid == ViewIds.phone_register_btn_submit) {
            submitRegistration();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_register);
        setupUi();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no tick or finish callback touches the button after the activity
        // is destroyed.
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
