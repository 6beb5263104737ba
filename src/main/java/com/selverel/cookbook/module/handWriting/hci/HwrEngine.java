/*
 * A lazily created single instance whose init passes the context to StrokeCountEngine.init and
 * returns its code; release does nothing.
 */
package com.selverel.cookbook.module.handWriting.hci;

import android.content.Context;

import com.hwr.stub.StrokeCountEngine;

public class HwrEngine {

    private static HwrEngine instance;

    private HwrEngine() {}

    public static HwrEngine getInstance() {
        if (instance == null) {
            instance = new HwrEngine();
        }
        return instance;
    }

    public int init(Context context) {
        return StrokeCountEngine.init(context);
    }

    public void release() {

    }
}
