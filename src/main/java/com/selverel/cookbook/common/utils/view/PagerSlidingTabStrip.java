/*
 * Keeps one TextView per adapter page inside a horizontal LinearLayout, plus a selected index
 * shared by taps, page changes and drawing. setViewPager builds the tabs and registers a page
 * listener. A tap goes through selectTab, which moves the pager. Both paths end in updateTabs,
 * which restyles every tab and invalidates the view so that onDraw paints the underline below the
 * selected tab.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kakajapan.word.R;

/**
 * A row of tabs, one per page title of a ViewPager's adapter. Tapping a tab shows its page; the
 * tab of the shown page takes the theme's colorPrimary and is underlined.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements View.OnClickListener {

    private final LinearLayout tabs;
    /**
     * Paints the underline in the same colour as the selected tab's text.
     */
    private final Paint indicatorPaint = new Paint();
    private final int selectedColor;
    private ViewPager pager;
    private int textSize;
    private int textColor;
    /**
     * May point past the last tab, for example before any tabs exist; onDraw then draws no
     * underline.
     */
    private int selected;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to the strip's width, so the weighted tabs can share it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed for onDraw to run on this container; without it no underline is drawn.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TypedValue value = new TypedValue();
        // Uses the theme's colorPrimary when the attribute resolves, and otherwise the
        // colorPrimary colour resource.
        selectedColor = context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)
                ? value.data : getResources().getColor(R.color.colorPrimary);
        indicatorPaint.setColor(selectedColor);
        textColor = getResources().getColor(R.color.third_text);
        // The default is 14sp in pixels; a scaledDensity of 3 gives 42 px.
        textSize = Math.round(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Text size of the tabs in pixels.
     */
    public void setTextSize(int textSizePx) {
        textSize = textSizePx;
        updateTabs();
    }

    /**
     * Colour of the tabs that are not selected.
     */
    public void setTextColorResource(int colorRes) {
        textColor = getResources().getColor(colorRes);
        updateTabs();
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Each call to setViewPager adds one more listener to the pager.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected = position;
                updateTabs();
            }
        });
        // Tabs are rebuilt from scratch from the current adapter; a null adapter leaves the row
        // empty.
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 12dp of side padding; a density of 2 gives 24 px.
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            // The tag holds the tab's index, which onClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts with the pager's current page selected, so the first tab is not assumed.
        selected = pager.getCurrentItem();
        updateTabs();
    }

    /**
     * Shows the page of the tab at position.
     */
    public void selectTab(int position) {
        selected = position;
        // When the page changes, the pager also fires the listener from setViewPager, which sets
        // the same index again.
        if (pager != null) pager.setCurrentItem(position);
        updateTabs();
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed Integer set in setViewPager.
        selectTab((Integer) v.getTag());
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            // Uses pixel units, because textSize is already stored in pixels.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selected ? selectedColor : textColor);
            tab.setSelected(i == selected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index out of range, which the next line handles.
        View tab = tabs.getChildAt(selected);
        if (tab == null) return;
        // The bar is 2dp high at the bottom edge; a density of 3 gives 6 px, drawn from
        // getHeight() - 6 down to getHeight().
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
    }
}
