/*
 * Template for single-fragment screens. onCreate inflates a shared layout and calls the
 * onBeforeContent hook. It then either titles the toolbar and wires its navigation button to
 * navigateBack, or hides the toolbar. Finally it replaces the container with the subclass's
 * fragment. navigateBack finishes the activity unless a subclass overrides it.
 */
package com.selverel.cookbook.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.kakajapan.word.R;

import app.ThemedActivity;

public abstract class BaseActivity extends ThemedActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        onBeforeContent();
        final Toolbar toolbar = (Toolbar) findViewById(R.id.common_layout_toolbar);

        if (isToolbarEnabled()) {

            toolbar.setTitle(getTitleText());
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateBack();
                }
            });
        } else {
            toolbar.setVisibility(View.GONE);
        }

        // Replace runs on every onCreate, including after recreation, so the container always gets
        // a newly created content fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment contentFragment = createContentFragment();
        transaction.replace(R.id.common_layout_container, contentFragment);
        transaction.commit();
    }

    protected void navigateBack() {
        finish();
    }

    protected abstract String getTitleText();

    protected abstract Fragment createContentFragment();

    protected abstract boolean isToolbarEnabled();

    protected void onBeforeContent() {

    }
}
