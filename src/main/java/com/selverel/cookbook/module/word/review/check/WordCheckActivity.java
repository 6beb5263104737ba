/*
 * Hosts the self-check screen on top of ReciteSessionActivity. start prepares items with
 * SelfCheckReview and launches the activity, and onCreate closes the screen when ReciteStateHolder
 * has no data. createContentFragment supplies a WordCheckFragment, whose count of advanced words
 * becomes the end of a recorded range starting at 0.
 */
package com.selverel.cookbook.module.word.review.check;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.common.recite.ReciteSessionActivity;
import com.selverel.cookbook.recite.ui.BaseReciteFragment;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.module.word.reviewc.strategy.SelfCheckReview;

import app.util.ToastUtil;

public class WordCheckActivity extends ReciteSessionActivity {

    public static void start(Activity activity) {
        new SelfCheckReview()
                .loadReviewItems(activity);
        activity.startActivity(new Intent(activity, WordCheckActivity.class));
    }

    private BaseReciteFragment checkFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no prepared data, the screen closes; super.onCreate must still run (a phone throws
        // SuperNotCalledException without it), and a finished screen never shows its fragment.
        if (ReciteStateHolder.getInstance().getData() == null) {
            ToastUtil.showToast(this, "数据初始化出错了，请重新打开试试~");
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // Set only on the path with data, before super.onCreate runs.
        reciteMode = 9;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createContentFragment() {
        // Kept so getEndIndex can ask the fragment how many words were advanced past.
        checkFragment = WordCheckFragment.newInstance();
        return checkFragment;
    }

    @Override
    protected String getTitleText() {
        return "单词自检";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected int getStartIndex() {
        return 0;
    }

    @Override
    protected int getEndIndex() {
        return checkFragment.getReciteMode();
    }

}
