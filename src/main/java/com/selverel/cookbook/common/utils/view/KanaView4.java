/*
 * KanaView whose font switch returns false, so the text keeps its default typeface and font
 * padding instead of the FontProvider typeface.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不使用假名字体的KanaView
 */
public class KanaView4 extends KanaView {
    public KanaView4(Context context) {
        super(context);
    }

    public KanaView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KanaView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean shouldApplyKanaFont() {
        return false;
    }
}
