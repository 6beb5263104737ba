/*
 * Exposes one remote-config switch per ad placement, each a direct ConfigHelper.getBoolean lookup
 * by a fixed key, so results reflect ConfigHelper at call time and are never cached here.
 */
package com.selverel.cookbook.ads;

import app.config.ConfigHelper;

public class AdConfig {

    public static boolean isJournalAdEnabled() {
        return ConfigHelper.getBoolean("journalAd");
    }

    public static boolean isJournalDetailAdEnabled() {
        return ConfigHelper.getBoolean("journalDetailAd");
    }

    public static boolean isTranslateAdEnabled() {
        return ConfigHelper.getBoolean("translateAd");
    }

    public static boolean isKanaAdEnabled() {
        return ConfigHelper.getBoolean("kanaAd");
    }

    public static boolean isReviewWordAdEnabled() {
        return ConfigHelper.getBoolean("reviewWordAd");
    }

}
