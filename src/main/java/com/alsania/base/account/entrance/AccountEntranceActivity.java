/*
 * Routes an account entry request by an integer start flag read from the launching intent: flag 1
 * opens the login screen, while the other handled flags close this screen at once. Saved instance
 * state marks any recreated instance to finish immediately instead of acting on the flag again.
 * Once the screen has been paused, coming back to it also finishes it, so returning from the login
 * screen closes it too.
 */
package com.alsania.base.account.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ThemedActivity;

import com.alsania.base.account.login.LoginActivity;

public class AccountEntranceActivity extends ThemedActivity {

    public static void start(Activity activity, int flag) {
        Intent intent = new Intent(activity, AccountEntranceActivity.class);
        intent.putExtra("intent_key_start_flag", flag);
        // With flag 2, CLEAR_TOP removes activities stacked above an existing instance of this
        // screen in the task; the new instance then finishes itself in handleStartFlag.
        if (flag == 2) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    private int startFlag;

    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            boolean finish = savedInstanceState.getBoolean(STATE_KEY_IS_NEED_FINISH, false);
            if (finish) {
                finish();
                return;
            }
        }
        readStartFlag();
        handleStartFlag();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only true after a pause, so the first onResume after onCreate keeps the screen, while a
        // later return, for example from the login screen, closes it.
        if (paused) {
            finish();
        }
    }

    private void readStartFlag() {
        startFlag = getIntent().getIntExtra("intent_key_start_flag", 0);
    }

    // Flag 1 opens the login screen; flags 0 and 2 just close this screen.
    private void handleStartFlag() {
        // A value other than 0, 1 or 2 matches no case, so the screen stays open until it is
        // paused and resumed.
        switch (startFlag) {
            case 0:{
                finish();
                break;
            }
            case 1:{
                LoginActivity.start(this);
                break;
            }
            case 2:{
                finish();
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state so onCreate finishes any recreated instance rather than opening
        // the login screen a second time.
        outState.putBoolean(STATE_KEY_IS_NEED_FINISH, true);
    }

    private static final String STATE_KEY_IS_NEED_FINISH = "saved_key_is_need_finish";
}
