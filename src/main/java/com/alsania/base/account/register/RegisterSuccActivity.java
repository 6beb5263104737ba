/*
 * Shows a registration-success screen. Its toolbar navigation, its confirm button and the hardware
 * back key all open the account entrance screen, instead of going back to the previous screen.
 */
package com.alsania.base.account.register;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.alsania.base.account.entrance.AccountEntranceActivity;

import com.kakajapan.word.R;
import app.ThemedActivity;
import app.ViewIds;

public class RegisterSuccActivity extends ThemedActivity {

    /**
     * Shared by all three exits, so each one leads to the same screen with the same argument.
     */
    private void returnToEntrance() {
        AccountEntranceActivity.start(this, 2);
    }

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.register_succ_toolbar_title);
        toolbar.setTitle(R.string.congratulations_register);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToEntrance();
            }
        });
        View confirmView = findViewById(ViewIds.register_succ_btn_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToEntrance();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_succ);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here replaces the default finish with the entrance navigation;
        // every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToEntrance();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
