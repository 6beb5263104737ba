// Stand-in for RollViewPager's RollPagerView (com.jude:rollviewpager): a ViewPager that turns its
// pages by itself every few seconds, with a hint view marking the current page.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.lang.reflect.Field;

/**
 * Unlike the library, this stub gives no default hint view when setHintView is never called, and a
 * touch on the pager does not pause the timed turns.
 */
public class RollPagerView extends RelativeLayout {

    private final ViewPager mViewPager;
    private View mHintView;
    private int delay = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
            handler.postDelayed(this, delay);
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(-1, -1));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mHintView instanceof HintView) ((HintView) mHintView).setCurrent(realPosition(position));
            }
        });
    }

    private int realPosition(int position) {
        PagerAdapter adapter = mViewPager.getAdapter();
        int n = adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
        return n > 0 ? position % n : 0;
    }

    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter) {
            int n = ((LoopPagerAdapter) adapter).getRealCount();
            if (n > 1) mViewPager.setCurrentItem(n * 1000, false);
        }
        initHint();
        resume();
    }

    private void initHint() {
        if (mHintView instanceof HintView && mViewPager.getAdapter() != null) {
            PagerAdapter adapter = mViewPager.getAdapter();
            int n = adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
            ((HintView) mHintView).initView(n, Gravity.CENTER);
            ((HintView) mHintView).setCurrent(realPosition(mViewPager.getCurrentItem()));
        }
    }

    public void setHintView(HintView hintView) {
        if (mHintView != null) removeView(mHintView);
        mHintView = (View) hintView;
        LayoutParams lp = new LayoutParams(-1, -2);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mHintView, lp);
        initHint();
    }

    /** Milliseconds between two turns. */
    public void setPlayDelay(int delay) {
        this.delay = delay;
        resume();
    }

    /** Milliseconds that one turn takes. */
    public void setAnimationDurtion(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, new Scroller(getContext(), (Interpolator) null) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int d) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own speed
        }
    }

    private void pause() {
        handler.removeCallbacks(roll);
    }

    private void resume() {
        pause();
        if (delay > 0) handler.postDelayed(roll, delay);
    }

    @Override
    protected void onDetachedFromWindow() {
        pause();
        super.onDetachedFromWindow();
    }
}
