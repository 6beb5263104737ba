/*
 * Text view that applies the FontProvider typeface without font padding at construction. An
 * overridable switch, which KanaView4 uses, lets subclasses keep the default font instead.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 使用假名字体的TextView
 */
public class KanaView extends AppCompatTextView {

    public KanaView(Context context) {
        super(context);
        applyKanaFont();
    }

    public KanaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyKanaFont();
    }

    public KanaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyKanaFont();
    }

    private void applyKanaFont() {
        if (shouldApplyKanaFont()) {
            setIncludeFontPadding(false);
            setTypeface(FontProvider.getInstance(getContext()).getTypeface());
        }
    }

    /**
     * Invoked during construction before any subclass fields are set, so an override must not read
     * subclass fields.
     */
    protected boolean shouldApplyKanaFont() {
        return true;
    }
}
