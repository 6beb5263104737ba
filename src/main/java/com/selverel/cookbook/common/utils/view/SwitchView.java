/*
 * Builds a horizontal two-tab switch in code. The constructor resolves one accent color, draws a
 * border in it, adds two equal tabs and selects the left one. setLeftSelected is the only place
 * that sets selection and recolors both tabs, so clicks and outside callers share it. onClick then
 * reports the tapped tab to the listener when one is set. The accent color is fixed once the view
 * is constructed.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakajapan.word.R;

/**
 * A two-tab switch. The selected tab is filled with the theme's colorPrimary; tapping a tab
 * selects it and tells the listener. The left tab starts selected.
 */
public class SwitchView extends LinearLayout implements View.OnClickListener {

    public interface TabClickListener {
        void onLeftTabClick();

        void onRightTabClick();
    }

    private final TextView leftTab;
    private final TextView rightTab;
    private final int color;
    private TabClickListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedValue value = new TypedValue();
        // The theme's colorPrimary is used when the theme resolves it; otherwise the app's
        // colorPrimary color resource is used.
        color = context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true)
                ? value.data : getResources().getColor(R.color.colorPrimary);
        GradientDrawable frame = new GradientDrawable();
        // The border is one dp rounded to whole pixels; for example, density 2.75 gives a 3 px
        // stroke.
        frame.setStroke(Math.round(getResources().getDisplayMetrics().density), color);
        setBackground(frame);
        leftTab = addTab();
        rightTab = addTab();
        setLeftSelected(true);
    }

    private TextView addTab() {
        TextView tab = new TextView(getContext());
        // The padding is 6 dp vertically and twice that horizontally; at density 2 this gives 12
        // px top and bottom and 24 px left and right.
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        tab.setPadding(pad * 2, pad, pad * 2, pad);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(this);
        // A width of 0 with weight 1 splits the switch's width evenly between the two tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    public void setTabTexts(String left, String right) {
        leftTab.setText(left);
        rightTab.setText(right);
    }

    /**
     * Shows which tab is selected; the listener is not told.
     */
    public void setLeftSelected(boolean leftSelected) {
        leftTab.setSelected(leftSelected);
        rightTab.setSelected(!leftSelected);
        for (TextView tab : new TextView[]{leftTab, rightTab}) {
            // The selected tab gets a solid fill with white text, and the other is transparent
            // with accent-colored text, so the two always look inverted.
            tab.setBackgroundColor(tab.isSelected() ? color : Color.TRANSPARENT);
            tab.setTextColor(tab.isSelected() ? Color.WHITE : color);
        }
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than leftTab counts as the right tab, since only the two tabs have this
        // click listener.
        boolean left = v == leftTab;
        // The selection changes before the listener runs, so the callback already sees the new
        // state, and with no listener the switch still toggles.
        setLeftSelected(left);
        if (listener == null) return;
        if (left) {
            listener.onLeftTabClick();
        } else {
            listener.onRightTabClick();
        }
    }
}
