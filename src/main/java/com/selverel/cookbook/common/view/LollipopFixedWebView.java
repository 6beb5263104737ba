/*
 * A WebView whose constructors each pass their Context through fixContext first. On API 21 and 22
 * that swaps in a context built from a new, empty Configuration; on every other level the caller's
 * context is used unchanged.
 */
package com.selverel.cookbook.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 解决了 5.x 版本 {@link WebView} 底层bug的重写
 */

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(final Context context) {
        super(fixContext(context));
    }

    public LollipopFixedWebView(final Context context, final AttributeSet attrs) {
        super(fixContext(context), attrs);
    }

    public LollipopFixedWebView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(fixContext(context), attrs, defStyleAttr);
    }

    /**
     * The four-argument WebView constructor exists only from API 21, so this overload is marked
     * for that level.
     */
    @TargetApi(21)
    public LollipopFixedWebView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(fixContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be static because it runs inside the super(...) argument, before the instance exists.
     * The range is 21 inclusive to 23 exclusive, so versions before Lollipop and M or later get
     * the original context back.
     */
    private static Context fixContext(final Context context) {
        // Android 5.0 至 5.1 上使用新的 Configuration 创建 Context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration config = new Configuration();
            // The WebView then receives this derived context instead of the one the caller passed.
            return context.createConfigurationContext(config);
        } else {
            return context;
        }
    }
}
