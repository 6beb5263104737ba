/*
 * Variant of KanaView2 that always shows readings and never converts them to romaji, whatever the
 * preferences say.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.util.AttributeSet;

public class KanaView3 extends KanaView2 {
    public KanaView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean getShowKana() {
        return true;
    }

    @Override
    protected boolean getShowRomaji() {
        return false;
    }
}
