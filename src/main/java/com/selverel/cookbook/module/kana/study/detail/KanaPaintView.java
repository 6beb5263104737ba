/*
 * Finger-drawing pad: the stroke being drawn lives in a Path that onDraw paints over an offscreen
 * bitmap, and each finished stroke is painted into that bitmap so it stays until clear fills the
 * bitmap with the pad color. The bitmap and its canvas are made only after the view has a size;
 * until then onDraw shows nothing and clear does nothing.
 */
package com.selverel.cookbook.module.kana.study.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

public class KanaPaintView extends View {

    private Path path;
    private Canvas canvas;
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private Paint paint;

    private float lastX;
    private float lastY;

    public KanaPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    private void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A fresh Path per stroke; ACTION_UP drops it after copying it to the bitmap.
                path = new Path();
                final float x = event.getX();
                final float y = event.getY();
                lastX = x;
                lastY = y;
                path.moveTo(x, y);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = event.getX();
                final float y = event.getY();
                // Moves under 3px on both axes add no curve and keep the last point, so tiny
                // jitter is skipped while slow moves add up.
                final float dx = Math.abs(x - lastX);
                final float dy = Math.abs(y - lastY);
                if (dx >= 3 || dy >= 3) {
                    // The last point is the control point and the midpoint is the end, which
                    // smooths the line: from (10, 10) to (20, 14) the curve ends at (15, 12).
                    path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                    lastX = x;
                    lastY = y;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                canvas.drawPath(path, paint);
                path.reset();
                // With no live path, onDraw shows only the bitmap.
                path = null;
                break;
            }
        }
    }

    private void fillBackground() {
        if (canvas == null) return;
        canvas.drawColor(getResources().getColor(R.color.hci_hwr_pad));
        invalidate();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setStrokeWidth(15);
        paint.setAntiAlias(true);
        int color = ThemeUtils.getAttrColor(getContext(), R.attr.colorPrimary);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        // Deferred with post because width and height are still zero in the constructor, and a
        // zero-size bitmap cannot be created.
        post(new Runnable() {
            @Override
            public void run() {
                bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
                canvas = new Canvas(bitmap);
                PaintFlagsDrawFilter filter =
                        new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                                | Paint.FILTER_BITMAP_FLAG);
                canvas.setDrawFilter(filter);
            }
        });
    }

    public void clear() {
        fillBackground();
        lastY = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        invalidate();
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
