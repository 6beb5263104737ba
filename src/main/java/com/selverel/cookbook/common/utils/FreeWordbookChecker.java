/*
 * Decides whether a wordbook id is free by testing it as a substring of a space-separated id list
 * from remote config. A built-in list is used when the config value is empty.
 */
package com.selverel.cookbook.common.utils;

import android.text.TextUtils;

import app.config.ConfigHelper;

//检查免费单词书
public class FreeWordbookChecker {

	public static boolean isFreeWord(String wordbookId) {

		String freeWordBooks = ConfigHelper.getString("freeWordbook");
		if (TextUtils.isEmpty(freeWordBooks)) {
			freeWordBooks = "BTAq8889 8qfjPPPi ye3h83kl oi5y19uy aj76dl90 29d5kdnb 3u364hdh 8dt4mkgu 1jd7yu73 90djuy75 tyrfgvg5";
		}
		return freeWordBooks.contains(wordbookId);
	}
}
