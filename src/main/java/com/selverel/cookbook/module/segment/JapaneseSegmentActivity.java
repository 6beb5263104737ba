/*
 * Hosts the Japanese segmentation screen: it sets up a toolbar whose navigation button finishes
 * the activity, and on first creation places a single JapaneseSegmentFragment in the container.
 * The static start helper launches it from any activity with a plain explicit intent.
 */
package com.selverel.cookbook.module.segment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ThemedActivity;

import com.kakajapan.word.R;

public class JapaneseSegmentActivity extends ThemedActivity{

    public static void start(Activity activity){
        Intent intent = new Intent(activity, JapaneseSegmentActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kana_transform);
        Toolbar toolbar = (Toolbar) findViewById(R.id.kana_transform_layout_toolbar);
        toolbar.setTitle(R.string.japanese_segment);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // After a configuration change or a restore, the fragment manager re-adds the earlier
        // fragment itself, so adding one here as well would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = JapaneseSegmentFragment.newInstance();
        fragmentTransaction.add(R.id.kana_transform_layout_container, fragment);
        fragmentTransaction.commit();
    }
}
