// Stand-in for haibin CalendarView's MonthView: draws one month, a row per week starting on
// Sunday; subclasses draw the selected day, the marked (scheme) days and the day numbers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Here the number of rows follows the item count, rounded up (35 items give five rows),
        // whereas the library's default month mode always lays out six rows.
        setMeasuredDimension(width, mItemHeight * ((mItems.size() + 6) / 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = hasScheme(calendar);
            boolean isSelected = isSelected(calendar);
            if (hasScheme) {
                if (!isSelected || onDrawSelected(canvas, calendar, x, y, true)) onDrawScheme(canvas, calendar, x, y);
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    int indexAt(float x, float y) {
        return mItemWidth == 0 ? -1 : (int) (y / mItemHeight) * 7 + (int) (x / mItemWidth);
    }
}
