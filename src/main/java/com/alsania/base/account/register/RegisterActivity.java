/*
 * Registers an account by email. The register button validates email, password and nickname, then
 * posts them with a device id to the register endpoint. On success the returned user is saved in
 * the session manager, a sign-in event is recorded, and a non-cancelable dialog is shown whose
 * button opens the account entrance screen. On failure the server message is shown as a toast.
 */
package com.alsania.base.account.register;

import android.content.DialogInterface;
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
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserSessionManager;
import com.alsania.base.account.entrance.AccountEntranceActivity;
import com.alsania.base.common.view.ColorButton;
import com.alsania.base.common.view.MyProgressDialog;

import com.kakajapan.word.R;
import app.ThemedActivity;
import app.ViewIds;
import app.util.KeyboardUtils;
import app.util.ToastUtil;
import app.util.UniqueIdUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Only the register button is wired to this activity's click handler.
     */
    private void initRegisterButton() {
        ColorButton registerButton = (ColorButton) findViewById(ViewIds.register_btn_register);
        registerButton.setOnClickListener(this);
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.register_toolbar_title);
        toolbar.setTitle(getString(R.string.register));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initLayout() {
        initToolbar();
        initRegisterButton();
    }

    /**
     * Unlike the phone flow, no verify code or agreement check is needed before validation.
     */
    private void submitRegistration() {
        NextInputs inputs = new AndroidNextInputs();
        InputsAccess access = new InputsAccess(this);
        // StaticScheme.Email from the inputs library checks the address format after the required
        // check has passed.
        inputs.on(access.findEditText(ViewIds.register_edt_email))
                .with(AccountSchemes.emailRequired(), StaticScheme.Email())
                .on(access.findEditText(ViewIds.register_edt_pwd))
                .with(AccountSchemes.passwordRequired(), AccountSchemes.passwordLength())
                .on(access.findEditText(ViewIds.register_edt_nickname))
                .with(AccountSchemes.nicknameRequired(), AccountSchemes.nicknameLength(), AccountSchemes.nicknamePattern())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        // Goes ahead only when every field passes; a failing rule's message is shown as a toast
        // and nothing is sent.
        if (inputs.test()) {
            KeyboardUtils.hideKeyboard(this);
            final MyProgressDialog dialog = new MyProgressDialog(this);
            // Made non-cancelable so the request cannot be sent again while the first one is
            // pending.
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.register_submitting));
            dialog.show();
            String email = access.findEditText(ViewIds.register_edt_email).getValue();
            String pwd = access.findEditText(ViewIds.register_edt_pwd).getValue();
            String nickname = access.findEditText(ViewIds.register_edt_nickname).getValue();
            Map<String, String> requestData = new HashMap<>();
            // The email is sent both as the username and as the email field, and loginType marks
            // the account as email-based.
            requestData.put("username", email);
            requestData.put("email", email);
            requestData.put("password", pwd);
            requestData.put("nickname", nickname);
            requestData.put("loginType", "email");
            requestData.put("deviceId", UniqueIdUtil.getUniqueId(this));
            ApiClient.postJson(ApiUrls.getRegisterUrl(), null, requestData, new ResultCallback<MyUser>() {
                @Override
                public void onSuccess(MyUser registerResp) {
                    // The user is stored before the dialog appears, so the session is already set
                    // when the entrance screen opens.
                    UserSessionManager.getInstance().save(registerResp);
                    dialog.dismiss();
                    Analytics.onProfileSignIn("email", registerResp != null ? registerResp.getObjectId() : "");
                    showSuccessDialog();
                }

                @Override
                public void onFailed(ApiResult errorResponse) {
                    dialog.dismiss();
                    ToastUtil.showToast(RegisterActivity.this, errorResponse.getMessage());
                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so its button is the only way on
     * after a successful registration. The message text comes from tips_register_email.
     */
    private void showSuccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.tips_register_email));
        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Opens the entrance screen without finishing this activity.
                AccountEntranceActivity.start(RegisterActivity.this, 2);
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view are ignored.
        if (v.getId() == ViewIds.register_btn_register) {
            submitRegistration();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initLayout();
    }

    @Override
    protected void onPause() {
        // Hides the soft keyboard whenever the screen is paused.
        super.onPause();
        KeyboardUtils.hideKeyboard(this);
    }

}
