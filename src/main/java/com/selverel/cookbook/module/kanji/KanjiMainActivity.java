/*
 * Hosts the kanji home screen: start() opens this activity from any caller, and the base activity
 * is told to show a toolbar with an empty title and to place KanjiMainFragment as its content.
 */
package com.selverel.cookbook.module.kanji;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.base.BaseActivity;

public class KanjiMainActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, KanjiMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Fragment createContentFragment() {
        return KanjiMainFragment.newInstance();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "";
    }
}
