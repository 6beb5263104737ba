// Stand-in for haibin CalendarView's WeekView: draws one week (the one of the selected day) in a
// single row; subclasses draw the selected day, the marked (scheme) days and the day numbers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        onPreviewHook();
        // The library gives each week page only its own seven days; here the row drawn is the one
        // holding the selected day, or the first row when none matches.
        int start = Math.max(0, mItems.indexOf(mDelegate == null ? null : mDelegate.getSelectedCalendar()) / 7 * 7);
        for (int i = start; i < Math.min(start + 7, mItems.size()); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i - start) * mItemWidth;
            boolean hasScheme = hasScheme(calendar);
            boolean isSelected = isSelected(calendar);
            if (hasScheme) {
                if (!isSelected || onDrawSelected(canvas, calendar, x, true)) onDrawScheme(canvas, calendar, x);
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, false);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    @Override
    int indexAt(float x, float y) {
        int start = Math.max(0, mItems.indexOf(mDelegate == null ? null : mDelegate.getSelectedCalendar()) / 7 * 7);
        return mItemWidth == 0 ? -1 : start + (int) (x / mItemWidth);
    }
}
