/*
 * Opens a themed screen that hosts the swipe card fragment in its container layout, and start
 * launches it from any activity.
 */
package com.selverel.cookbook.module.kana.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.kakajapan.word.R;

import app.ThemedActivity;

public class KanaCardActivity extends ThemedActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, KanaCardActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kana);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.kana_layout_container, SwipeFragment.newInstance());
            transaction.commit();
        }
    }
}
