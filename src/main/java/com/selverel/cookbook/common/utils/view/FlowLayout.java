/*
 * Arranges child views left to right in rows. It wraps to a new row when the next child, with its
 * margins and a horizontal gap, would pass the inner width, or when the row already holds the item
 * limit, and it stops after a row limit. onMeasure and onLayout each apply this wrap rule on their
 * own: onMeasure sizes the container from it, and onLayout rebuilds the rows and rowHeights lists
 * and then places every child row by row. Spacing and both limits come from styled attributes read
 * once in the constructor. Every child must carry MarginLayoutParams because both passes cast to
 * that type.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.kakajapan.word.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyleAttributes(context, attrs, defStyle);
    }

    /**
     * Rebuilt on every onLayout call. Each inner list holds the children placed on one row, and
     * rowHeights holds that row's tallest child height, including vertical margins, at the same
     * index.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();
    /**
     * Gaps in pixels added between neighbouring children in a row and between rows, read from
     * attributes with a default of 10dp scaled by screen density.
     */
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    /**
     * Limits used by both passes, each defaulting to 4 when its attribute is absent. A
     * maxItemsPerRow of 0 makes the wrap test true even before a row's first child.
     */
    private int maxItemsPerRow = 0;
    private int maxRows = 0;

    /**
     * @return Float Density
     */
    private float getDensity(Context context) {
        // Takes density from the application context's display metrics; for example, 3.0 turns the
        // 10dp defaults into 30px.
        Context appContext = context.getApplicationContext();
        return appContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Reads all styleable attributes
     *
     * @param context      The context
     * @param attrs        The attribute set
     * @param defaultStyle The default style resource Id
     */
    private void readStyleAttributes(Context context, AttributeSet attrs, int defaultStyle) {
        // Get density
        float density = getDensity(context);
        // Theme-resolved values for the FlowLayout styleable. The finally block recycles the array
        // even if a read throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FlowLayout, 0, 0);


        try {
            // Read data
            this.maxRows = typedArray.getInt(10, 4);
            this.maxItemsPerRow = typedArray.getInt(1, 4);
            this.verticalSpacing = typedArray.getDimensionPixelSize(9,
                    (int) (10 * density));
            this.horizontalSpacing = typedArray.getDimensionPixelSize(0,
                    (int) (10 * density));
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children get margin-aware params, so their layout_margin attributes take
        // effect.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap_content in both directions and zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Called by ViewGroup when checkLayoutParams rejects the params. It copies only width and
        // height, so margins start at zero.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Both passes cast each child's params to MarginLayoutParams, so any other type is
        // rejected here and converted through generateLayoutParams(LayoutParams).
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are recomputed from scratch on each layout pass, so rows from earlier passes are
        // not placed again.
        this.rows.clear();
        this.rowHeights.clear();

        // Uses the laid-out width rather than the measure spec, so wrapping follows the size the
        // parent actually gave.
        final int width = getWidth();
        final int childCount = getChildCount();
        int lineHeight = 0;
        int startX = 0;
        int rowsCount = 0;
        int itemsPerRow = 0;

        List<View> lineViews = new ArrayList<>();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            MarginLayoutParams childParams =
                    (MarginLayoutParams) childView.getLayoutParams();

            // Wraps before placing this child if it would pass the inner width or the row is full;
            // the gap counts only when the row already has an item. Example: inner width 300, gap
            // 30, children 100 wide with no margins give 100, then 230, then 360 > 300, so the
            // third child starts row two.
            if (startX + childWidth + (itemsPerRow == 0 ? 0 : horizontalSpacing) +
                    childParams.leftMargin + childParams.rightMargin > width - this.getPaddingLeft()
                    - this.getPaddingRight()
                    || itemsPerRow >= this.maxItemsPerRow) {

                // The finished row is stored before the counters reset, which keeps rows and
                // rowHeights index-aligned.
                this.rowHeights.add(lineHeight);
                this.rows.add(lineViews);

                lineHeight = 0;
                startX = 0;
                lineViews = new ArrayList<>();
                itemsPerRow = 0;
                rowsCount++;
            }

            // Once maxRows rows are complete, the remaining children are left out of rows and are
            // not positioned by this pass.
            if (rowsCount >= this.maxRows) {
                break;
            }

            startX += childWidth + childParams.leftMargin + childParams.rightMargin
                    + (itemsPerRow == 0 ? 0 : horizontalSpacing);
            // A row is as tall as its tallest child including vertical margins.
            lineHeight = Math.max(lineHeight, childHeight + childParams.topMargin +
                    childParams.bottomMargin);

            lineViews.add(childView);
            itemsPerRow++;
        }

        // Appends the last row. When the loop stopped at maxRows, this is the freshly started
        // empty list, which places nothing.
        this.rows.add(lineViews);
        this.rowHeights.add(lineHeight);

        int left = this.getPaddingLeft();
        int top = this.getPaddingTop();

        // Second pass: children are placed starting from the top-left inner corner.
        int lineCount = rows.size();

        for (int i = 0; i < lineCount; i++) {
            lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);

            int childCount1 = lineViews.size();
            for (int j = 0; j < childCount1; j++) {
                View childView = lineViews.get(j);
                final MarginLayoutParams params =
                        (MarginLayoutParams) childView.getLayoutParams();

                // Margins offset the child inside its slot, and the child gets exactly its
                // measured size.
                final int leftWithMargins = left + params.leftMargin;
                final int topWithMargins = top + params.topMargin;

                childView.layout(
                        leftWithMargins, topWithMargins,
                        leftWithMargins + childView.getMeasuredWidth(),
                        topWithMargins + childView.getMeasuredHeight());
                // Moves past the child, its margins and one gap.
                left += childView.getMeasuredWidth() + params.leftMargin + params.rightMargin
                        + horizontalSpacing;

            }

            // Each row starts again at the left padding and moves down by that row's height plus
            // verticalSpacing.
            left = this.getPaddingLeft();
            top += lineHeight + verticalSpacing;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's default dimensions are overwritten by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        // lineCount starts at 1 because the first child opens a row. It is compared with maxRows
        // only when a wrap happens.
        int lineCount = 1;
        int itemsCount = 0;

        // Measure each child
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Children are measured against the full parent specs, and margins are added
            // afterwards.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams childParams = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + childParams.leftMargin +
                    childParams.rightMargin;
            int childHeight = childView.getMeasuredHeight() + childParams.topMargin +
                    childParams.bottomMargin;

            // Same wrap rule as onLayout, tested against the spec size minus horizontal padding.
            if (lineWidth + childWidth + (itemsCount == 0 ? 0 : horizontalSpacing)
                    > widthSize - this.getPaddingLeft() - this.getPaddingRight()
                    || itemsCount >= this.maxItemsPerRow
                    ) {

                // Closing a row folds its width into the widest row so far and adds its height to
                // the total.
                width = Math.max(lineWidth, width);
                height += lineHeight;

                // At the row limit the loop stops, so later children add neither width nor height;
                // the closed row was already counted just above.
                if (lineCount >= this.maxRows) {
                    break;
                }

                // the vertical spacing is counted with the new line
                lineHeight = childHeight + verticalSpacing;
                // The wrapping child opens the new row alone, so its width and a count of one
                // carry over. Example: rows 40 and 50 tall with spacing 10 give height 40 + (50 +
                // 10) = 100.
                lineWidth = childWidth;
                lineCount++;
                itemsCount = 1;

            } else {
                lineWidth += childWidth + (itemsCount == 0 ? 0 : horizontalSpacing);
                lineHeight = Math.max(lineHeight, childHeight);
                itemsCount++;
            }

            // The last child's row never triggers a wrap, so it is closed here. With no children,
            // width and height stay 0 and only padding remains.
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }

        // Padding is added back around the content size, which is used unless the mode is EXACTLY.
        int finalWidth = width + (this.getPaddingLeft() + this.getPaddingRight());
        int finalHeight = height + (this.getPaddingTop() + this.getPaddingBottom());

        // Measure
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize : finalWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : finalHeight
        );
    }

}
