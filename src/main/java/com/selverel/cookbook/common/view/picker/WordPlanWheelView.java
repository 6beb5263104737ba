package com.selverel.cookbook.common.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of daily word counts for a word plan. The item in the middle row is the
 * selected one; a drag scrolls the wheel and a tap on a row selects that row's item. The listener
 * hears the selection each time the wheel is let go.
 */
public class WordPlanWheelView extends View {

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    /**
     * The two lines framing the middle row.
     */
    public static class DividerConfig {
        public int color = 0xFFE0E0E0;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private List<Integer> items = new ArrayList<>();
    private List<String> labels;
    private OnItemSelectListener listener;
    private DividerConfig dividerConfig;
    private float lineSpaceMultiplier = 2f;
    private int padding;
    private int normalColor = 0xFFAAAAAA;
    private int centerColor = 0xFF333333;
    private int offset = 2;
    private boolean cycleDisable = true;
    private int selectedIndex;
    private float scrollY;
    private float downY;
    private float lastY;
    private boolean dragged;

    public WordPlanWheelView(Context context) {
        this(context, null);
    }

    public WordPlanWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
    }

    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
        requestLayout();
    }

    /**
     * Inset of the divider lines from the sides, in pixels; a negative value means none.
     */
    public void setPadding(int padding) {
        this.padding = Math.max(0, padding);
        invalidate();
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColors(int normalColor, int centerColor) {
        this.normalColor = normalColor;
        this.centerColor = centerColor;
        invalidate();
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config;
        invalidate();
    }

    /**
     * Rows shown above and below the middle one.
     */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    /**
     * When false the wheel wraps around from the last item to the first.
     */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
        invalidate();
    }

    /**
     * Items with a label each (the plan's day count), shown beside the item.
     */
    public void setItems(List<Integer> items, List<String> labels) {
        this.labels = labels;
        setItems(items, 0);
    }

    public void setItems(List<Integer> items, int selectedIndex) {
        this.items = items;
        setSelectedIndex(selectedIndex);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Shows the item at index in the middle row; the listener is not told.
     */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
        scrollY = 0;
        invalidate();
    }

    private float itemHeight() {
        return paint.getTextSize() * lineSpaceMultiplier;
    }

    /**
     * The item index shown at selectedIndex + row, or -1 for none.
     */
    private int indexAt(int row) {
        int n = items.size();
        int index = selectedIndex + row;
        if (n == 0) return -1;
        if (!cycleDisable) return ((index % n) + n) % n;
        return index >= 0 && index < n ? index : -1;
    }

    private String textOf(int index) {
        String text = "每天" + items.get(index) + "词";
        if (labels != null && index < labels.size()) {
            text += "，共" + labels.get(index) + "天";
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(itemHeight() * (2 * offset + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float center = getHeight() / 2f;
        float baseline = (paint.descent() + paint.ascent()) / 2;
        for (int row = -offset - 1; row <= offset + 1; row++) {
            int index = indexAt(row);
            if (index < 0) continue;
            float y = center + row * h + scrollY;
            paint.setColor(Math.abs(y - center) < h / 2 ? centerColor : normalColor);
            canvas.drawText(textOf(index), getWidth() / 2f, y - baseline, paint);
        }
        if (dividerConfig != null) {
            paint.setColor(dividerConfig.color);
            canvas.drawLine(padding, center - h / 2, getWidth() - padding, center - h / 2, paint);
            canvas.drawLine(padding, center + h / 2, getWidth() - padding, center + h / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged |= Math.abs(event.getY() - downY) > touchSlop;
                scrollY += event.getY() - lastY;
                lastY = event.getY();
                // Moving a whole row down shows the previous item in the middle, and so on.
                while (scrollY > h / 2 && indexAt(-1) >= 0) {
                    selectedIndex = indexAt(-1);
                    scrollY -= h;
                }
                while (scrollY < -h / 2 && indexAt(1) >= 0) {
                    selectedIndex = indexAt(1);
                    scrollY += h;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int target = selectedIndex;
                if (!dragged) {
                    int row = Math.round((event.getY() - getHeight() / 2f) / h);
                    if (indexAt(row) >= 0) target = indexAt(row);
                }
                setSelectedIndex(target);
                if (listener != null) listener.onSelected(selectedIndex);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
