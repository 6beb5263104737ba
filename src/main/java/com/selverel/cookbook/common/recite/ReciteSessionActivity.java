/*
 * Keeps a recite screen open until the user presses back: a start time in milliseconds is stored
 * when onBeforeContent runs, and the back key opens ReciteRecordActivity with that time, the
 * subclass's start and end indices and reciteMode. If request 0 later returns RESULT_OK, this
 * screen finishes as well.
 */
package com.selverel.cookbook.common.recite;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.selverel.cookbook.base.BaseActivity;
import com.selverel.cookbook.module.word.recite.ReciteRecordActivity;

/**
 * 记录背诵时间和展示记录的基类
 */

public abstract class ReciteSessionActivity extends BaseActivity {
    /**
     * Stays 0 until onBeforeContent runs, and that 0 would be passed on if back came first.
     */
    private long startMillis;
    /**
     * Remains 0 unless a subclass assigns it; it is passed on to the record screen as is.
     */
    protected int reciteMode;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // request 0 answered with RESULT_OK closes this screen as well
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            navigateBack();
            // Returning true consumes the key, so the default back handling never closes this
            // screen directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void navigateBack() {
        ReciteRecordActivity.start(this, startMillis, getStartIndex(), getEndIndex(), reciteMode);
    }

    @Override
    protected void onBeforeContent() {
        startMillis = System.currentTimeMillis();
    }

    /**
     * Subclasses supply the range bounds that navigateBack hands to the record screen.
     */
    protected abstract int getStartIndex();

    protected abstract int getEndIndex();
}
