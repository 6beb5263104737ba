/*
 * Shows a dialog-styled screen with a message and one button. start() passes the message in the
 * intent under KEY_MESSAGE, and onCreate reads it back, using a fixed default text when it is null
 * or empty. The button logs the account out through AccountHelper and then finishes the screen.
 */
package com.alsania.base.account.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kakajapan.word.R;

import app.account.AccountHelper;

/**
 * A dialog-styled screen telling the user the session cannot go on; its button logs out.
 */
public class LogoutDialogActivity extends AppCompatActivity {
    private static final String KEY_MESSAGE = "intent_key_logout_message";

    public static void start(Activity activity, String message) {
        activity.startActivity(new Intent(activity, LogoutDialogActivity.class).putExtra(KEY_MESSAGE, message));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_dialog);
        // A tap outside the window leaves the screen open, so the user answers with the button.
        setFinishOnTouchOutside(false);
        String message = getIntent().getStringExtra(KEY_MESSAGE);
        ((TextView) findViewById(R.id.logout_txt_title)).setText(TextUtils.isEmpty(message) ? "登录已失效，请重新登录~" : message);
        findViewById(R.id.logout_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs before finish(), while this activity is still a live context for the
                // call.
                AccountHelper.logout(LogoutDialogActivity.this);
                finish();
            }
        });
    }
}
