package com.selverel.cookbook.common.view.calendar;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 自定义MonthView
 */

public class ColorfulMonthView extends MonthView {

    private int radius;

    public ColorfulMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // 求内切圆半径 取最小值
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }

    /**
     * 绘制日期的内切圆
     *
     * @param canvas 画布
     * @param calendar 日历calendar
     * @param x      日历Card x起点坐标
     * @param y      日历Card y起点坐标
     *               <p>
     *               注意：这里的坐标是日历的左上角位置 也就是说目前没有居中，
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // Centres the circle in the cell at (x + q/2, y + p/2). Text is centred on the same x.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // 绘制内切圆
        canvas.drawCircle(cx, cy, radius, mSchemePaint);
    }

    /**
     * 绘制文本
     *
     * @param canvas      画布
     * @param calendar     日历calendar
     * @param x           日历Card x起点坐标
     * @param y           日历Card y起点坐标
     * @param hasScheme   是否有标记
     * @param isSelected  是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Baseline is mTextBaseLine offset from the cell top y.
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;// 这里是内切圆的圆心 也是文本的中心点
        // Marked days always use mSchemeTextPaint. Otherwise calendar.isCurrentMonth() chooses
        // between mCurMonthTextPaint and mOtherMonthTextPaint.
        if (hasScheme) {
            // 有标记的样式
            canvas.drawText(String.valueOf(calendar.getDay())// 日期
                    , cx, baselineY, mSchemeTextPaint);
        } else {
            // 无标记的样式
            canvas.drawText(String.valueOf(calendar.getDay())// 日期
                    , cx, baselineY, calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    /**
     * 绘制日期的内切圆
     *
     * @param canvas     画布
     * @param calendar    日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否有标记
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Same centre as the other circle, drawn with mSelectedPaint instead of mSchemePaint.
        int cx = x + mItemWidth / 2;// 这里是内切圆的圆心 也是文本的中心点
        int cy = y + mItemHeight / 2;
        // 绘制内切圆
        canvas.drawCircle(cx, cy, radius, this.mSelectedPaint);
        return true;
    }
}
