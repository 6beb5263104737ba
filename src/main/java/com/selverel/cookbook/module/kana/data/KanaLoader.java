package com.selverel.cookbook.module.kana.data;

import android.content.Context;

/**
 * Makes sure the kana tables are loaded before the kana screens read them. Loading happens once
 * per process; later calls find KanaRepository already loaded.
 */
public class KanaLoader {

    private static KanaLoader instance;

    private KanaLoader() {
    }

    public static synchronized KanaLoader getInstance() {
        if (instance == null) {
            instance = new KanaLoader();
        }
        return instance;
    }

    public void initContext(Context context) {
        KanaRepository.getInstance().load(context.getApplicationContext());
    }
}
