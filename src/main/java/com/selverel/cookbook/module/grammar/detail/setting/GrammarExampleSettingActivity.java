/*
 * Hosts GrammarSettingFragment as the screen's content under an enabled toolbar, by supplying the
 * hooks that BaseActivity asks for.
 */
package com.selverel.cookbook.module.grammar.detail.setting;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.base.BaseActivity;

public class GrammarExampleSettingActivity extends BaseActivity {

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, GrammarExampleSettingActivity.class);
        // Started for a result with request code 10090, so the launching Activity's
        // onActivityResult receives that code when this screen finishes.
        activity.startActivityForResult(intent, 10090);
    }

    @Override
    protected Fragment createContentFragment() {
        return GrammarSettingFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
