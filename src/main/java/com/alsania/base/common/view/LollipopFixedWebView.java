/*
 * WebView whose constructors all pass the caller's context through wrapContext before the WebView
 * super constructor sees it. On API 21 and 22 that context is replaced by one built from an empty
 * Configuration; on other levels it is used unchanged.
 */
package com.alsania.base.common.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

  public LollipopFixedWebView(Context context) {
    super(wrapContext(context));
  }

  public LollipopFixedWebView(Context context, AttributeSet attrs) {
    super(wrapContext(context), attrs);
  }

  public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(wrapContext(context), attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(wrapContext(context), attrs, defStyleAttr, defStyleRes);
  }

  private static Context wrapContext(Context context) {
    int version = Build.VERSION.SDK_INT;
    // M is 23, so only levels 21 and 22 enter this branch. Level 20 and below, and 23 and above,
    // return the context as given.
    if(version >= Build.VERSION_CODES.LOLLIPOP && version < Build.VERSION_CODES.M) {
      return context.createConfigurationContext(new Configuration());
    }
    return context;
  }

}
