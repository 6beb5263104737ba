/*
 * Static hook taking an event category and a name; calling it has no effect.
 */
package com.selverel.cookbook.module.kana.util;

public class KanaAnalytics {

    public static void recordEvent(String category, String name) {
    }
}
