/*
 * Hosts the kanji reading conversion screen. start launches it from another activity. onCreate
 * inflates the layout, titles the toolbar, and makes its navigation icon close the screen. On
 * first creation it also puts a KanjiTransformFragment into the container.
 */
package com.selverel.cookbook.module.transform.kanji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.kakajapan.word.R;

import app.ThemedActivity;

/**
 * 假名转换页
 */

public class KanjiTransformActivity extends ThemedActivity {

    public static void start(Activity context) {
        Intent intent = new Intent(context, KanjiTransformActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kana_transform);

        Toolbar toolbar = findViewById(R.id.kana_transform_layout_toolbar);
        toolbar.setTitle("汉字标音");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only a fresh launch adds the fragment, because after recreation the fragment manager
        // restores the existing one; adding it again would stack a second copy in the same
        // container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.kana_transform_layout_container, KanjiTransformFragment.newInstance());
            transaction.commit();
        }
    }
}
