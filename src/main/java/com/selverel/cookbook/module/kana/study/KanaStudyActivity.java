/*
 * Screen that hosts the kana study tabs: start launches it for a result from another activity, and
 * onCreate places a single KanaStudyMainFragment into the container of its layout.
 */
package com.selverel.cookbook.module.kana.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.ThemedActivity;

import com.kakajapan.word.R;

public class KanaStudyActivity extends ThemedActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, KanaStudyActivity.class);
        // The result comes back to the calling activity under request code 10086.
        activity.startActivityForResult(intent, 10086);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kana);

        // The main fragment is added on a fresh start only; otherwise it is restored.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.kana_layout_container, KanaStudyMainFragment.newInstance());
            transaction.commit();
        }
    }
}
