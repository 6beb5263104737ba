/*
 * Toolbar whose single-context constructor sets a white back icon as its navigation icon. Its
 * title and title-color overrides only delegate to the superclass.
 */
package com.alsania.base.common.view;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;

import com.kakajapan.word.R;

public class MyToolbar extends Toolbar {

    public MyToolbar(Context context) {
        super(context);
        setupNavigation();
    }

    private void setupNavigation() {
        setNavigationIcon(R.drawable.ic_toolbar_back_white);
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);

    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);

    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);

    }
}
