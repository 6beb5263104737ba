// Stands in for Umeng's UMConfigure (analytics set-up). No analytics here: the key and the
// channel are only logged.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void preInit(Context context, String appkey, String channel) {
        Log.i("UMConfigure", "analytics not available here; channel " + channel);
    }
}
