package com.selverel.cookbook.common.view.calendar;

import android.content.Context;
import android.graphics.Canvas;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 自定义WeekView
 */

public class ColorfulWeekView extends WeekView {

    private int radius;

    public ColorfulWeekView(Context context) {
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
     *               <p>
     *               注意：这里的坐标是日历的左上角位置 也就是说目前没有居中，
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        // Only x is passed, so the vertical centre is taken from the top of the view.
        int cy = mItemHeight / 2;
        // 绘制内切圆
        canvas.drawCircle(cx, cy, radius, mSchemePaint);
    }

    /**
     * 绘制文本
     * 优先级为 选中样式/标记样式/正常样式
     *
     * @param canvas      画布
     * @param calendar    日历calendar
     * @param x           日历Card x起点坐标
     * @param hasScheme   当前天是否有标记
     * @param isSelected  是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;// 这里是内切圆的圆心 也是文本的中心点
        // Raises the date above mTextBaseLine, while calendar.getLunar() sits below it. For example,
        // mItemHeight = 160 puts the date at mTextBaseLine - 20 and the second line at
        // mTextBaseLine + 16.
        int cy = -mItemHeight / 8;
        // Selected styling wins over hasScheme, and hasScheme over the normal style. In the two
        // unselected branches, calendar.isCurrentDay() switches the date to mCurDayTextPaint.
        if (isSelected) {
            // 选中后的样式
            canvas.drawText(String.valueOf(calendar.getDay())// 日期
                    , cx // 内切圆圆心
                    , mTextBaseLine + cy // 文本上移一定距离
                    , this.mSelectTextPaint);
            // The second line uses mSelectedLunarTextPaint, mSchemeLunarTextPaint or
            // mCurMonthLunarTextPaint, matching the branch that drew the date.
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, this.mSelectedLunarTextPaint);
        } else if (hasScheme) {
            // 说明 有标记在
            canvas.drawText(String.valueOf(calendar.getDay())// 日期
                    , cx // 内切圆圆心
                    , mTextBaseLine + cy // 文本上移一定距离
                    , calendar.isCurrentDay() ? this.mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, this.mSchemeLunarTextPaint);
        } else {
            // 正常样式
            canvas.drawText(String.valueOf(calendar.getDay())// 日期
                    , cx // 内切圆圆心
                    , mTextBaseLine + cy // 文本上移一定距离
                    , calendar.isCurrentDay() ? this.mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, this.mCurMonthLunarTextPaint);
        }
    }

    /**
     * 绘制日期的内切圆
     *
     * @param canvas   画布
     * @param calendar  日历calendar
     * @param x        日历Card x起点坐标
     * @param hasScheme  是否有标记
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;// 这里是内切圆的圆心 也是文本的中心点
        int cy = mItemHeight / 2;
        // 绘制内切圆
        canvas.drawCircle(cx, cy, radius, this.mSelectedPaint);
        return true;
    }
}
