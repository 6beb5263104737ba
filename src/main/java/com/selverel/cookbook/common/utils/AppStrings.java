package com.selverel.cookbook.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the Activity behind a view's context, for calls that need an Activity.
 */
public class AppStrings {

    /**
     * Unwraps ContextWrappers down to the Activity; null when the context belongs to none.
     */
    public static Activity get(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
