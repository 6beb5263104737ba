/*
 * Screen shell that turns on the toolbar, sets a fixed title and hosts a new WordCollectFragment
 * as its content; start(Activity) launches it with an explicit intent that carries no extras.
 */
package com.selverel.cookbook.module.word.list.collect;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selverel.cookbook.base.BaseActivity;

public class WordCollectActivity extends BaseActivity {

    @Override protected boolean isToolbarEnabled() { return true; }
    @Override protected String getTitleText() { return "单词收藏"; }
    @Override protected Fragment createContentFragment() { return WordCollectFragment.newInstance(); }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, WordCollectActivity.class));
    }
}
