// Stand-in for AHBottomNavigation (com.aurelhubert:ahbottomnavigation): a bottom bar of tabs (icon
// over title), the current one in the accent colour, reporting taps to its listener.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends FrameLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private final LinearLayout bar;
    private OnTabSelectedListener tabSelectedListener;
    private int currentItem;
    private int accentColor = 0xFF3F51B5;
    private int inactiveColor = 0xFF747474;
    private boolean forceTitlesDisplay;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        addView(bar, new LayoutParams(-1, -2));
    }

    public void addItems(List<AHBottomNavigationItem> items) {
        this.items.addAll(items);
        createItems();
    }

    public void setDefaultBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setForceTitlesDisplay(boolean forceTitlesDisplay) {
        this.forceTitlesDisplay = forceTitlesDisplay;
        createItems();
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        createItems();
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        createItems();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        tabSelectedListener = listener;
    }

    /** Selects a tab; with useCallback the listener hears of it as of a tap. */
    public void setCurrentItem(int position, boolean useCallback) {
        boolean wasSelected = position == currentItem;
        currentItem = position;
        createItems();
        if (useCallback && tabSelectedListener != null) tabSelectedListener.onTabSelected(position, wasSelected);
    }

    private void createItems() {
        bar.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            AHBottomNavigationItem item = items.get(i);
            int color = i == currentItem ? accentColor : inactiveColor;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // Inactive tabs lose their titles here whatever the tab count. The library shows every
            // title when the bar has exactly three tabs.
            tab.setText(forceTitlesDisplay || i == currentItem ? item.getTitle(getContext()) : "");
            tab.setTextColor(color);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, AHHelper.getTintDrawable(item.getDrawable(getContext()), color, false), null, null);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position, true);
                }
            });
            bar.addView(tab, new LinearLayout.LayoutParams(0, -2, 1));
        }
    }
}
