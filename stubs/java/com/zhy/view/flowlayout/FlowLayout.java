// Stand-in for zhy flowlayout-lib's FlowLayout: lays its children out left to right, starting a
// new row when one is full (the same flow as the nex3z FlowLayout stand-in, which it reuses).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class FlowLayout extends com.nex3z.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
