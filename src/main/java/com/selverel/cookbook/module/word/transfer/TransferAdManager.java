/*
 * Static entry points that pass ad picking and refreshing on to the shared TransferAdRepository
 * instance.
 */
package com.selverel.cookbook.module.word.transfer;

import android.content.Context;

public class TransferAdManager {

    //获取转场广告
    public static TransferAd getAd(Context context) {
        return TransferAdRepository.getInstance().pickAd(context);
    }

    //更新转场广告
    public static void refreshAd(Context context) {
        TransferAdRepository.getInstance().updateAd(context);
    }

}
