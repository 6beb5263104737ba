package com.selverel.cookbook.module.handWriting.hci;

/**
 * Passed to recognize.
 */
public interface HwrCallback {

    /**
     * results: the candidates separated by ';', best first.
     */
    default void onResult(String results) {
    }

    default void onError(int error) {
    }
}
