/*
 * Hosts the settings screen: start opens it from a given activity, and the base activity shows the
 * fragment from createContentFragment under an enabled toolbar titled by getTitleText.
 */
package com.selverel.cookbook.module.mine.setting;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.base.BaseActivity;

public class SettingActivity extends BaseActivity {


    public static void start(Activity context) {
        Intent starter = new Intent(context, SettingActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected Fragment createContentFragment() {
        return SettingFragment.newInstance();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

}
