/*
 * Editable text field that removes font padding and uses the FontProvider typeface, unless
 * shouldApplyKanaFont is overridden to return false. The check runs once, at the end of each
 * constructor.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit Text with Kana font.
 */
public class KanaEditView extends AppCompatEditText {
    public KanaEditView(Context context) {
        super(context);
        applyKanaFont();
    }

    public KanaEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyKanaFont();
    }

    public KanaEditView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Called from the constructor, so an override runs before the subclass's own fields are
     * initialized and must not depend on them.
     */
    protected boolean shouldApplyKanaFont() {
        return true;
    }
}
