/*
 * Screen for the kana audio drill. start opens it from any Activity, and the overrides give the
 * base activity its content fragment, a fixed title and an enabled toolbar; onCreate only defers
 * to the base class.
 */
package com.selverel.cookbook.module.kana.quick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.base.BaseActivity;

public class KanaQuickVoiceActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, KanaQuickVoiceActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment createContentFragment() {
        return KanaQuickVoiceFragment.newInstance();
    }

    @Override
    protected String getTitleText() {
        return "假名听音速记";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
