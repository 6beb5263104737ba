/*
 * Hosts the travel journal list screen. It inflates a layout that holds a toolbar and a container,
 * sets the toolbar title, and makes the toolbar's navigation button close the screen. On first
 * creation it places one TravelJournalFragment into the container.
 */
package com.selverel.cookbook.module.travelJournal;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.kakajapan.word.R;

import app.ThemedActivity;

public class TravelJournalActivity extends ThemedActivity {

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_travel_journal);



        Toolbar toolbar = (Toolbar) findViewById(R.id.travel_journal_layout_toolbar);

        toolbar.setTitle("旅游攻略");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                finish();

            }

        });



        // On recreation the fragment manager restores the fragment already in the container, so
        // adding one only when there is no saved state keeps a single copy.
        if (savedInstanceState == null) {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(R.id.travel_journal_layout_container, TravelJournalFragment.newInstance());

            fragmentTransaction.commit();

        }

    }

}
