package com.alsania.base.common.view.recycler;

import android.content.Context;
import android.util.AttributeSet;

import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * The app's list view: an EasyRecyclerView (refresh, progress, empty and error states).
 */
public class MyRecyclerView extends EasyRecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
