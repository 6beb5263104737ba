/*
 * Opens a toolbar screen that hosts TodayWordListFragment. Its title depends on whether
 * ReciteWordManager's today-need count is zero, which is the same test the fragment uses to pick
 * its word source and row action.
 */
package com.selverel.cookbook.module.word.list.today;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.base.BaseActivity;

public class TodayWordListActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TodayWordListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Fragment createContentFragment() {
        return TodayWordListFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        // The count is read when the title is requested. Zero gives the already-learned title, and
        // any other value gives the to-learn title.
        if (ReciteWordManager.getInstance().getTodayNeedNum() == 0) {
            return "今日已学单词";
        }
        return "今日待学单词";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
