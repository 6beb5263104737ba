// Stand-in for FlexibleDivider (com.yqritc:recyclerview-flexibledivider): a coloured line of a
// given size between the items of a RecyclerView, not after the last one.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    protected final Paint mPaint = new Paint();
    protected final int mSize;

    protected FlexibleDividerDecoration(Builder builder) {
        mPaint.setColor(builder.color);
        mSize = builder.size;
    }

    /** The line's place below or beside the child. */
    protected abstract Rect getDividerBound(View child);

    /** Makes room for the line after the child. */
    protected abstract void setItemOffsets(Rect outRect, int size);

    private boolean isLast(View child, RecyclerView parent) {
        return parent.getChildAdapterPosition(child) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() != null && !isLast(view, parent)) setItemOffsets(outRect, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getAdapter() != null && !isLast(child, parent)) c.drawRect(getDividerBound(child), mPaint);
        }
    }

    public static class Builder<T extends Builder> {
        protected final Context mContext;
        /**
         * Without color(), this stub draws a fixed light grey, while FlexibleDivider draws the
         * theme's android:listDivider drawable by default.
         */
        int color = 0xFFDDDDDD;
        int size = 2;

        public Builder(Context context) {
            mContext = context;
        }

        public T color(int color) {
            this.color = color;
            return (T) this;
        }

        public T size(int size) {
            this.size = size;
            return (T) this;
        }

        public T sizeResId(int sizeId) {
            return size(mContext.getResources().getDimensionPixelSize(sizeId));
        }
    }
}
