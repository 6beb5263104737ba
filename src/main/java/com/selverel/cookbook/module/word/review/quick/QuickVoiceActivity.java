/*
 * Hosts the 听音速记 listening review. start loads the review items of the listening speed-memory
 * strategy and then launches the activity. The activity reads its words from ReciteStateHolder and
 * closes with a toast when there are none. Content comes from QuickVoiceFragment, and the session
 * range runs from 0 to the number of words the fragment has finished.
 */
package com.selverel.cookbook.module.word.review.quick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.common.recite.ReciteSessionActivity;
import com.selverel.cookbook.recite.ui.BaseReciteFragment;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.recite.ui.ReciteWordBundle;
import com.selverel.cookbook.module.word.reviewc.strategy.ListeningSpeedMemory;

import app.util.ToastUtil;

/**
 * 听音速记 review activity
 */
public class QuickVoiceActivity extends ReciteSessionActivity {

    private BaseReciteFragment fragment;
    private ReciteWordBundle wordBundle;

    public static void start(Activity activity) {
        new ListeningSpeedMemory().loadReviewItems(activity);
        Intent intent = new Intent(activity, QuickVoiceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When there is no shared word data, the activity closes; super.onCreate must still run (a
        // phone throws SuperNotCalledException without it).
        wordBundle = ReciteStateHolder.getInstance().getData();
        if (wordBundle == null) {
            ToastUtil.showToast(this, "数据初始化出错了，请重新打开试试~");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Set before super.onCreate, so the value is already in place while the base activity
        // creates itself.
        reciteMode = 5;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createContentFragment() {
        fragment = QuickVoiceFragment.newInstance();
        return fragment;
    }

    @Override
    protected String getTitleText() {
        return "听音速记";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected int getStartIndex() {
        return 0;
    }

    /**
     * Needs createContentFragment to have run first, since that is the only place fragment is
     * assigned.
     */
    @Override
    protected int getEndIndex() {
        return fragment.getReciteMode();
    }
}
