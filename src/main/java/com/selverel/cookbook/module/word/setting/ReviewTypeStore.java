/*
 * Converts review-type flags to and from a preference string that holds one '0' or '1' per index.
 */
package com.selverel.cookbook.module.word.setting;

import android.content.Context;

import com.selverel.cookbook.config.PrefUtils;

/**
 * 类型存储，以"0"/"1"字符串形式存储
 *
 */

public class ReviewTypeStore {

    public static void saveReviewTypes(Context context, String key, boolean[] types) {
        StringBuilder builder = new StringBuilder();
        for (boolean checked : types) {
            builder.append(checked ? "1" : "0");
        }
        PrefUtils.putString2(context, key, builder.toString());
    }

    public static boolean[] loadReviewTypes(Context context, String key, String defaultValue) {
        // The array has nine fixed slots. Slots past the stored string's length stay false, so the
        // string may hold at most nine characters.
        boolean[] types = new boolean[9];
        String string = PrefUtils.getString2(context, key, defaultValue);
        char[] chars = string.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Any character other than '0' counts as enabled.
            types[i] = !String.valueOf(chars[i]).equals("0");
        }
        return types;
    }

}
