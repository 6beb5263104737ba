// Stand-in for haibin CalendarView's BaseView: the paints and cell sizes that month and week views
// draw with, and the day cells of the calendar that owns them.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {

    CalendarView mDelegate;
    List<Calendar> mItems = new ArrayList<>();

    protected Paint mCurMonthTextPaint = paint(0xFF111111);
    protected Paint mOtherMonthTextPaint = paint(0xFFE1E1E1);
    protected Paint mCurMonthLunarTextPaint = paint(0xFF999999);
    protected Paint mSelectedLunarTextPaint = paint(0xFF999999);
    protected Paint mOtherMonthLunarTextPaint = paint(0xFFE1E1E1);
    protected Paint mSchemeLunarTextPaint = paint(0xFFFFFFFF);
    protected Paint mSchemePaint = paint(0xFFEFEFEF);
    protected Paint mSelectedPaint = paint(0x50CFCFCF);
    protected Paint mSchemeTextPaint = paint(0xFFFFFFFF);
    protected Paint mSelectTextPaint = paint(0xFF111111);
    protected Paint mCurDayTextPaint = paint(Color.RED);
    protected Paint mCurDayLunarTextPaint = paint(Color.RED);

    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    public BaseView(Context context) {
        super(context);
        float d = getResources().getDisplayMetrics().density;
        // The cell height is fixed at 56dp here. The library takes it from the calendar's
        // calendar_height attribute.
        mItemHeight = (int) (56 * d);
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            p.setTextSize(16 * d);
        }
        for (Paint p : new Paint[]{mCurMonthLunarTextPaint, mSelectedLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint, mCurDayLunarTextPaint}) {
            p.setTextSize(10 * d);
        }
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - m.descent + (m.bottom - m.top) / 2;
    }

    private static Paint paint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setStyle(Paint.Style.FILL);
        return p;
    }

    /** Called before each drawing, once the cell sizes are known. */
    protected void onPreviewHook() {
    }

    boolean hasScheme(Calendar calendar) {
        Calendar s = mDelegate == null ? null : mDelegate.scheme(calendar);
        if (s != null) mSchemePaint.setColor(s.getSchemeColor() != 0 ? s.getSchemeColor() : 0xFFEFEFEF);
        return s != null;
    }

    boolean isSelected(Calendar calendar) {
        return mDelegate != null && calendar.equals(mDelegate.getSelectedCalendar());
    }

    abstract int indexAt(float x, float y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int i = indexAt(event.getX(), event.getY());
            if (i >= 0 && i < mItems.size() && mDelegate != null) mDelegate.select(mItems.get(i), true);
        }
        return true;
    }
}
