/*
 * Process-wide, lazily created singleton holding one ReciteWordBundle for screens to share;
 * getData returns null until setData runs, and each setData replaces the previous bundle.
 */
package com.selverel.cookbook.recite.ui;

public class ReciteStateHolder {

    private ReciteWordBundle data;
    private static ReciteStateHolder instance;

    private ReciteStateHolder() {
    }

    public static synchronized ReciteStateHolder getInstance() {
        if (instance == null) {
            instance = new ReciteStateHolder();
        }
        return instance;
    }

    public ReciteWordBundle getData() {
        return data;
    }

    public void setData(ReciteWordBundle data) {
        this.data = data;
    }
}
