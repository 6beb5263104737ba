package com.selverel.cookbook.module.handWriting.hci;

/**
 * recognize receives the model name and the pen data from HciHwrView.getStroke.
 */
public class HwrRecognizer {

    private static HwrRecognizer instance;

    private HwrRecognizer() {}

    public static HwrRecognizer getInstance() {
        return instance == null ? new HwrRecognizer() : instance;
    }

    public void release() {

    }

    public void recognize(String model, short[] array, HwrCallback callback) {

    }
}
