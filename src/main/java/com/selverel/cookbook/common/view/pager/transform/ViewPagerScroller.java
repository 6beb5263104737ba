/*
 * Swaps a ViewPager's scroller, through reflection, for one that runs every scroll for 500 ms,
 * whatever duration the pager asks for.
 */
package com.selverel.cookbook.common.view.pager.transform;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 *
 * <h3>扩展 ViewPager 滑动时间的间隔类(继承原生 Scroller)</h3>
 *
 */

public class ViewPagerScroller {

    /**
     * 反射获取到 Scroller 字段，重新滑动间隔
     *
     * @param context 上下文
     * @param viewPager ViewPager
     */
    public static void setScrollDuration(Context context, ViewPager viewPager) {
        try {
            Field scroller;
            scroller = ViewPager.class.getDeclaredField("j");
            scroller.setAccessible(true);

            Field interpolator;
            interpolator = ViewPager.class.getDeclaredField("i0");
            interpolator.setAccessible(true);

            // The new Scroller reuses the interpolator read from the static field i0, and its
            // override ignores the requested duration.
            Scroller scrollerNew = new Scroller(context, (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, 500); // 500即为设置的 ViewPager 滚动时间间隔
                }
            };
            // Only this one pager instance is changed. If a field lookup or access throws one of
            // the caught exceptions, the method returns with the pager untouched.
            scroller.set(viewPager, scrollerNew);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }
}
