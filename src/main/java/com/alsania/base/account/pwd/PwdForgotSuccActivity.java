/*
 * Confirms that a password-reset email was sent. Toolbar navigation, the confirm button and the
 * back key all go through finishWithSuccess, so each of these exits reports RESULT_OK to the
 * caller.
 */
package com.alsania.base.account.pwd;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.kakajapan.word.R;
import app.ThemedActivity;
import app.ViewIds;

/**
 * メールで忘記パスワードして、メール送信完了と表示するアクティビティ
 */
public class PwdForgotSuccActivity extends ThemedActivity {

    /**
     * The result is set before finish so that it is delivered to the calling screen.
     */
    private void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    private void initViews() {
        Toolbar toolbar = findViewById(ViewIds.pwd_forgot_succ_toolbar_title);
        toolbar.setTitle(R.string.send_email_pwd);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithSuccess();
            }
        });
        findViewById(ViewIds.pwd_forgot_succ_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithSuccess();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_forgot_succ);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted and consumed by returning true; all other keys go to
        // the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishWithSuccess();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
