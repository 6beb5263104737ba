/*
 * Screen that hosts one TranslateFragment in a container under a toolbar. The toolbar's navigation
 * button closes the screen, and the static start helper opens it from another activity with an
 * explicit intent.
 */
package com.selverel.cookbook.module.translate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.kakajapan.word.R;

import app.ThemedActivity;

public class TextTranslateActivity extends ThemedActivity {

    /**
     * Needs an Activity rather than a plain Context, since the intent carries no new-task flag.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TextTranslateActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_translate);

        // The cast assumes the layout declares this id as an androidx Toolbar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.text_translate_layout_toolbar);
        toolbar.setTitle("中日互译");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever activity launched this one.
                finish();
            }
        });

        // Only add a TranslateFragment on first creation; on recreation the fragment manager
        // restores the existing instance.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.text_translate_layout_container, TranslateFragment.newInstance());
            transaction.commit();
        }
    }
}
