// Stand-in for haibin CalendarView (com.haibin:calendarview): a week bar over a month (MonthView,
// the class named by the layout's month_view attribute), moved by scrollToNext/Pre, with a
// twelve-month year layout; it draws the marked days that setSchemeDate gives and reports the
// picked day, month and year to its listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar calendar, boolean isClick);
    }

    private final java.util.Calendar today = java.util.Calendar.getInstance();
    private final MonthView monthView;
    private final GridLayout yearLayout;
    private final Map<Calendar, Calendar> schemes = new HashMap<>();
    private Calendar selected;
    private int year, month, layoutYear;
    private OnMonthChangeListener monthListener;
    private OnYearChangeListener yearListener;
    private OnDateSelectedListener dateListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView t = new TextView(context);
            t.setText(name);
            t.setGravity(Gravity.CENTER);
            weekBar.addView(t, new LinearLayout.LayoutParams(0, -2, 1));
        }
        content.addView(weekBar);
        String monthClass = null;
        // Only month_view is read from the layout here. The library also takes colours, sizes and
        // the first day of the week from its other attributes, which this stub ignores, so weeks
        // always start on Sunday.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) monthClass = attrs.getAttributeValue(i);
        }
        monthView = newMonthView(context, monthClass);
        monthView.mDelegate = this;
        content.addView(monthView);
        addView(content);
        yearLayout = new GridLayout(context);
        yearLayout.setColumnCount(3);
        yearLayout.setBackgroundColor(0xFFFFFFFF);
        yearLayout.setVisibility(GONE);
        addView(yearLayout, new LayoutParams(-1, -1));
        selected = day(getCurYear(), getCurMonth(), today.get(java.util.Calendar.DAY_OF_MONTH));
        showMonth(getCurYear(), getCurMonth());
    }

    private static MonthView newMonthView(Context context, String className) {
        if (className != null) {
            try {
                return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("month_view " + className, e);
            }
        }
        return new MonthView(context) {
            @Override
            protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
                canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2.5f, mSelectedPaint);
                return true;
            }

            @Override
            protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
                canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 2.5f, mSchemePaint);
            }

            @Override
            protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
                canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                        hasScheme ? mSchemeTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        };
    }

    private Calendar day(int y, int m, int d) {
        Calendar c = new Calendar();
        c.setYear(y);
        c.setMonth(m);
        c.setDay(d);
        c.setCurrentDay(y == getCurYear() && m == getCurMonth() && d == today.get(java.util.Calendar.DAY_OF_MONTH));
        return c;
    }

    // the cells of a month: from the Sunday before its first day to the Saturday after its last
    private void showMonth(int y, int m) {
        year = y;
        month = m;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        monthView.mItems.clear();
        do {
            Calendar d = day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
            d.setCurrentMonth(d.getMonth() == m);
            monthView.mItems.add(d);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        } while (monthView.mItems.size() % 7 != 0 || c.get(java.util.Calendar.MONTH) + 1 == m);
        monthView.requestLayout();
        monthView.invalidate();
    }

    // a month shown by code: its first day (or today) becomes the selected one
    private void moveTo(int y, int m) {
        boolean now = y == getCurYear() && m == getCurMonth();
        Calendar first = day(y, m, now ? today.get(java.util.Calendar.DAY_OF_MONTH) : 1);
        first.setCurrentMonth(true);
        select(first, false);
    }

    void select(Calendar calendar, boolean isClick) {
        int oldYear = year;
        if (calendar.getYear() != year || calendar.getMonth() != month) {
            showMonth(calendar.getYear(), calendar.getMonth());
            if (monthListener != null) monthListener.onMonthChange(year, month);
            if (yearListener != null && year != oldYear) yearListener.onYearChange(year);
        }
        selected = calendar;
        monthView.invalidate();
        if (dateListener != null) dateListener.onDateSelected(calendar, isClick);
    }

    Calendar scheme(Calendar calendar) {
        return schemes.get(calendar);
    }

    /** Today's year. */
    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1 to 12. */
    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The days to mark, each drawn with its own scheme colour. */
    public void setSchemeDate(List<Calendar> dates) {
        schemes.clear();
        for (Calendar c : dates) schemes.put(c, c);
        monthView.invalidate();
    }

    /**
     * smoothScroll is ignored, so the month changes at once. The library pages with an animation
     * when it is true.
     */
    public void scrollToNext(boolean smoothScroll) {
        moveTo(month == 12 ? year + 1 : year, month % 12 + 1);
    }

    /**
     * smoothScroll is ignored here as in scrollToNext, so there is no paging animation.
     */
    public void scrollToPre(boolean smoothScroll) {
        moveTo(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
    }

    public boolean isYearSelectLayoutVisible() {
        return yearLayout.getVisibility() == VISIBLE;
    }

    /** Shows the twelve months of a year; picking one shows that month. */
    public void showYearSelectLayout(int year) {
        fillYear(year);
        yearLayout.setVisibility(VISIBLE);
    }

    public void closeYearSelectLayout() {
        yearLayout.setVisibility(GONE);
    }

    public void scrollToYear(int year) {
        fillYear(year);
        if (yearListener != null) yearListener.onYearChange(year);
    }

    private void fillYear(final int y) {
        layoutYear = y;
        yearLayout.removeAllViews();
        for (int m = 1; m <= 12; m++) {
            final int month = m;
            TextView t = new TextView(getContext());
            t.setText(m + "月");
            t.setGravity(Gravity.CENTER);
            t.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeYearSelectLayout();
                    moveTo(layoutYear, month);
                }
            });
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            yearLayout.addView(t, lp);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }
}
