/*
 * Hosts the review settings screen: the base activity shows a toolbar with the review-settings
 * title and fills its content area with a ReviewSettingFragment. The static start method launches
 * this screen from any activity.
 */
package com.selverel.cookbook.module.word.setting;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.base.BaseActivity;

/**
 * 复习相关设置页面
 *
 */

public class ReviewSettingActivity extends BaseActivity {

    @Override
    protected String getTitleText() {
        return "复习设置";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected Fragment createContentFragment() {
        return ReviewSettingFragment.newInstance();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ReviewSettingActivity.class);
        activity.startActivity(intent);
    }
}
