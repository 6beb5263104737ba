/*
 * Screen that hosts the kana error list: start opens it from any Activity, and the overrides give
 * the base activity its content fragment, a fixed title and an enabled toolbar.
 */
package com.selverel.cookbook.module.kana.elist;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.base.BaseActivity;

public class KanaErrorListActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, KanaErrorListActivity.class));
    }

    @Override
    protected Fragment createContentFragment() {
        return KanaErrorListFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        return "错误列表";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

}
