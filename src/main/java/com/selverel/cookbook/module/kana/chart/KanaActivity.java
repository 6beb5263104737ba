/*
 * Hosts the kana chart screen: start() launches it for a result, and onCreate places one
 * KanaMainFragment into the layout's container.
 */
package com.selverel.cookbook.module.kana.chart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ThemedActivity;

import com.kakajapan.word.R;

public class KanaActivity extends ThemedActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, KanaActivity.class);
        activity.startActivityForResult(intent, 10086);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kana);
        // On recreation the FragmentManager restores the fragment that was already added, so
        // adding another one here would stack a second copy in the container.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.kana_layout_container, KanaMainFragment.newInstance());
            ft.commit();
        }
    }

}
