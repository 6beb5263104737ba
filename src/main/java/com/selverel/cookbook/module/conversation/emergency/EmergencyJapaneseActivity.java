/*
 * Hosts the emergency phrase screen: start launches it, and onCreate sets the layout, wires the
 * toolbar and, on a fresh creation only, adds one EmergencyJapaneseFragment to the container view.
 */
package com.selverel.cookbook.module.conversation.emergency;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import app.ThemedActivity;

import com.kakajapan.word.R;

public class EmergencyJapaneseActivity extends ThemedActivity {

    /**
     * Launches the screen from any running Activity with an explicit intent that carries no
     * extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, EmergencyJapaneseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_emergence_japanese);

        Toolbar toolbar = (Toolbar) findViewById(R.id.emergency_japanese_layout_toolbar);
        toolbar.setTitle("应急日语");
        // The toolbar's navigation button closes this activity.
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        // After recreation the fragment manager restores the fragment already added, so adding
        // only on a null bundle keeps a single copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.add(R.id.emergency_japanese_layout_container, EmergencyJapaneseFragment.newInstance());
            trans.commit();
        }
    }
}
