/*
 * Abstract pass-through over the library's looping pager adapter, bound to a RollPagerView.
 */
package com.alsania.base.common.view.infinite;

import com.jude.rollviewpager.RollPagerView;

public abstract class InfiniteRollAdapter extends com.jude.rollviewpager.adapter.LoopPagerAdapter {
    public InfiniteRollAdapter(RollPagerView re) {
        super(re);
    }
}
