/*
 * Same recite-session flow as the BaseActivity variant, built on ThemedActivity: the start time is
 * taken in onCreate, and back opens ReciteRecordActivity with that time, the subclass's index
 * range and reciteMode. If request 0 returns RESULT_OK, this screen finishes too.
 */
package com.selverel.cookbook.common.recite;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.ThemedActivity;

import com.selverel.cookbook.module.word.recite.ReciteRecordActivity;

/**
 * 记录背诵时间和展示记录的基类
 */

public abstract class RecordBaseActivity extends ThemedActivity {
    /**
     * Protected, so subclasses can read the start time or reset it.
     */
    protected long startMillis;
    protected int reciteMode;

    private void recordStartTime() {
        startMillis = System.currentTimeMillis();
    }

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
        // Runs after super.onCreate, so the time counts from when this screen was created.
        recordStartTime();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openRecord();
            // Consumes the back key; the screen stays open until the record request returns
            // RESULT_OK.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void openRecord() {
        ReciteRecordActivity.start(this, startMillis, getStartIndex(), getEndIndex(), reciteMode);
    }

    /**
     * Subclasses return the bounds passed on to the record screen by openRecord.
     */
    protected abstract int getStartIndex();

    protected abstract int getEndIndex();
}
