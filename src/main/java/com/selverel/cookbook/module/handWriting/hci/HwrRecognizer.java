/*
 * A lazily created single instance that runs StrokeCountEngine.recognize on the calling thread and
 * reports through the callback. An empty or null result becomes onError with ERROR_NO_RESULT,
 * anything else goes to onResult unchanged, and without a callback the result is discarded.
 */
package com.selverel.cookbook.module.handWriting.hci;

import android.text.TextUtils;

import com.hwr.stub.StrokeCountEngine;

public class HwrRecognizer {

    private static HwrRecognizer instance;

    private HwrRecognizer() {}

    public static HwrRecognizer getInstance() {
        if (instance == null) {
            instance = new HwrRecognizer();
        }
        return instance;
    }

    public void release() {

    }

    public void recognize(String model, short[] array, HwrCallback callback) {
        String results = StrokeCountEngine.recognize(model, array);
        if (callback == null) {
            return;
        }
        if (TextUtils.isEmpty(results)) {
            callback.onError(StrokeCountEngine.ERROR_NO_RESULT);
        } else {
            callback.onResult(results);
        }
    }
}
