/*
 * Reuses the password-forgot layout as a nickname editor: it retitles the toolbar, relabels the
 * button and gives the email field a new hint and icon. On confirm the nickname is checked with
 * required, format and length rules, a blocking progress dialog is shown and the value is passed
 * to AccountHelper.requestLogin. On success the returned user replaces the session user and the
 * screen closes; on failure the result message is toasted.
 */
package com.alsania.base.account.info;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.github.yoojia.inputs.AndroidNextInputs;
import com.github.yoojia.inputs.Input;
import com.github.yoojia.inputs.InputsAccess;
import com.github.yoojia.inputs.MessageDisplay;
import com.github.yoojia.inputs.NextInputs;
import com.alsania.base.account.common.AccountSchemes;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserSessionManager;
import com.alsania.base.common.view.ColorButton;
import com.alsania.base.common.view.MyProgressDialog;

import com.kakajapan.word.R;
import app.ThemedActivity;
import app.ViewIds;
import app.account.AccountHelper;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.KeyboardUtils;
import app.util.ToastUtil;

/**
 * 昵称编辑界面
 */
public class NicknameEditActivity extends ThemedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id used below comes from this password-forgot layout and is repurposed for
        // the nickname.
        setContentView(R.layout.activity_pwd_forgot);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(this);
    }

    private void initViews(){
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.pwd_forgot_toolbar_title);
        toolbar.setTitle("修改昵称");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The button is found as a ColorButton but held as a TextView, since only its text and
        // click listener are changed.
        TextView confirmButton = (ColorButton) findViewById(ViewIds.pwd_forgot_btn_find_pwd);
        confirmButton.setText(getString(R.string.confirm));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNickname();
            }
        });


        // The field with the email id is the one that holds the new nickname.
        EditText nickname = (EditText) findViewById(ViewIds.pwd_forgot_edt_email);
        nickname.setHint("请输入新昵称");
        Drawable phoneDrawable = getResources().getDrawable(R.drawable.ic_account_username);
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
        // intrinsic size first or the icon would not be drawn.
        phoneDrawable.setBounds(0, 0, phoneDrawable.getIntrinsicWidth(),
                phoneDrawable.getIntrinsicHeight());
        nickname.setCompoundDrawables(phoneDrawable, null, null, null);
    }

    private void submitNickname(){
        NextInputs nextInputs = new AndroidNextInputs();
        final InputsAccess access = new InputsAccess(this);
        // The three nickname rules are applied to this single field, and a failing rule's message
        // is shown as a short toast.
        nextInputs.on(access.findEditText(ViewIds.pwd_forgot_edt_email))
                .with(AccountSchemes.nicknameRequired(), AccountSchemes.nicknameFormat(), AccountSchemes.nicknameLength())
                .setMessageDisplay(new MessageDisplay() {
                    @Override
                    public void show(Input input, String message) {
                        Toast.makeText(NicknameEditActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });
        if(nextInputs.test()){
            KeyboardUtils.hideKeyboard(this);
            // Not cancelable, so the screen stays blocked until one of the callbacks dismisses it.
            final MyProgressDialog dialog = new MyProgressDialog(this);
            dialog.setCancelable(false);
            dialog.setMessage("正在修改昵称，请稍等...");
            dialog.show();

            String nickname = access.findEditText(ViewIds.pwd_forgot_edt_email).getValue();

            // The application context is passed rather than the activity.
            AccountHelper.requestLogin(getApplicationContext(), nickname, new ResultCallback<MyUser>() {
                @Override
                public void onSuccess(MyUser myUser) {
                    // The returned user replaces the session user before the screen closes.
                    UserSessionManager.getInstance().updateUser(myUser);
                    dialog.dismiss();
                    ToastUtil.showToast(getApplicationContext(), "昵称修改成功~");
                    finish();
                }

                @Override
                public void onFailed(ApiResult result) {
                    // Both callbacks dismiss the dialog so the screen becomes usable again.
                    dialog.dismiss();
                    ToastUtil.showToast(getApplicationContext(), result.getMessage());
                }
            });
        }
    }
}
