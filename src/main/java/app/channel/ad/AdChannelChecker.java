/*
 * Decides whether ads are shown. VIP users never get them; for other users, the UMENG_CHANNEL
 * meta-data selects which boolean setting in ConfigHelper applies. A separate check reports
 * whether the configured ad network is anything other than gdt.
 */
package app.channel.ad;

import android.content.Context;

import app.account.AccountHelper;
import app.config.ConfigHelper;
import app.util.MetaDataUtil;

/**
 * 广告渠道检查对象
 */

public class AdChannelChecker {
    /**
     * 广告平台是否不是广点通广告联盟
     */
    public static boolean isNotGdtAdUnion() {
        // Only an exact "gdt" value returns false; any other value returns true.
        switch (ConfigHelper.getString("adunion")) {
            case "gdt":
                return false;
            default:
                return true;
        }
    }

    public static boolean isAdEnabled(Context context) {
        // VIP status decides first, before any config is read.
        if (AccountHelper.isVip(context)) {
            return false;
        }
        // 已知渠道按渠道名读取配置，其余渠道使用 normal 配置
        switch (MetaDataUtil.getMetaData(context, "UMENG_CHANNEL")) {
            case "360":
                return ConfigHelper.getBoolean("360");
            case "baidu":
                return ConfigHelper.getBoolean("baidu");
            case "yingyongbao":
                return ConfigHelper.getBoolean("yingyongbao");
            case "wandoujia":
                return ConfigHelper.getBoolean("wandoujia");
            case "ppzhushou":
                return ConfigHelper.getBoolean("ppzhushou");
            case "xiaomi":
                return ConfigHelper.getBoolean("xiaomi");
            case "meizu":
                return ConfigHelper.getBoolean("meizu");
            default:
                // A channel that is absent from the manifest also lands here, because MetaDataUtil
                // then returns "null" or an empty string.
                return ConfigHelper.getBoolean("normal");
        }
    }
}
