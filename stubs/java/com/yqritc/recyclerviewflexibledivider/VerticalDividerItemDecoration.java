// Stand-in for FlexibleDivider's VerticalDividerItemDecoration: a line at the right of each item.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

public class VerticalDividerItemDecoration extends FlexibleDividerDecoration {

    protected VerticalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected Rect getDividerBound(View child) {
        // This stub's line spans only the child's height, while FlexibleDivider spans the list's
        // height inside its padding.
        int left = child.getRight() + (int) child.getTranslationX();
        return new Rect(left, child.getTop(), left + mSize, child.getBottom());
    }

    @Override
    protected void setItemOffsets(Rect outRect, int size) {
        outRect.set(0, 0, size, 0);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
