/*
 * Stores and reads one flag in a private preferences file that records whether the app has been
 * rated; it reads false until set.
 */
package com.selverel.cookbook.common.utils;

import android.content.Context;

/**
 * App评论偏好设置
 */
public class AppRatePrefs {

	public static void setAppRated(Context context, boolean rated) {
		context.getSharedPreferences("sp_file_app_rate", 0).edit().putBoolean("sp_key_app_rate", rated).apply();
	}

	public static boolean isAppRated(Context context) {
		return context.getSharedPreferences("sp_file_app_rate", 0).getBoolean("sp_key_app_rate", false);
	}
}
