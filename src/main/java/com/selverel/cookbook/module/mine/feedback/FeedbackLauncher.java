/*
 * Logs an analytics event for opening feedback, then starts FeedbackActivity with a fixed
 * support-site URL.
 */
package com.selverel.cookbook.module.mine.feedback;

import android.app.Activity;

import app.analytics.Analytics;

public class FeedbackLauncher {
    public static void open(Activity activity){
        Analytics.onEvent(activity, "id_mine_feedback");
        String feedbackUrl = "https://support.qq.com/product/PRODUCT_ID";
        FeedbackActivity.start3(activity, feedbackUrl);
    }
}
