package com.selverel.cookbook.recite.ui;

import android.os.Bundle;

import com.selverel.cookbook.module.word.recite.ReciteRecordActivity;

import app.BaseFragment;

/**
 * Base for recite screens; it keeps the start time that is handed to the record page and the
 * count of words recited.
 */
public abstract class BaseReciteFragment extends BaseFragment {
    protected int reciteType;
    protected long startTime;
    protected int recitedCount;

    public abstract int getReciteMode();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on every fragment creation, so a recreated fragment starts its timer again.
        startTime = System.currentTimeMillis();
    }

    protected void openRecordPage() {
        ReciteRecordActivity.startWithFinish(getActivity(), startTime, 0, getReciteMode(), 1, reciteType);
    }

}
