/*
 * Button that, in every constructor, drops the extra font padding and switches to the typeface
 * FontProvider supplies for the view's context, on top of what the ColorButton base sets up.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alsania.base.common.view.ColorButton;

/**
 * Color button using the kana font.
 */
public class KanaColorButton extends ColorButton {

    public KanaColorButton(Context context) {
        super(context);
        applyBackground();
    }

    public KanaColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyBackground();
    }

    public KanaColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyBackground();
    }

    /**
     * Runs after the base constructor, so these settings replace any set during it.
     */
    private void applyBackground() {
        setIncludeFontPadding(false);
        setTypeface(FontProvider.getInstance(getContext()).getTypeface());
    }
}
