package com.alsania.base.common.view.infinite;

import android.content.Context;
import android.util.AttributeSet;

import com.jude.rollviewpager.RollPagerView;

/**
 * The app's banner pager: a RollPagerView whose pages come from an InfiniteRollAdapter.
 */
public class InfiniteViewPager extends RollPagerView {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
