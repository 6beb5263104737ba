/*
 * Lazily created singleton with a synchronized accessor. KanaMainActivity.start calls initContext
 * with the application context before opening the kana screen.
 */
package com.selverel.cookbook.module.kana.data;

import android.content.Context;

public class KanaDataHelper {

    private static KanaDataHelper instance;

    private KanaDataHelper() {
    }

    public static synchronized KanaDataHelper getInstance() {
        if(instance == null){
            instance = new KanaDataHelper();
        }
        return instance;
    }

    public void initContext(Context context){
        context.getApplicationContext();
    }
}
