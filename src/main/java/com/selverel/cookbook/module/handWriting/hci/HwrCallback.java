package com.selverel.cookbook.module.handWriting.hci;

/**
 * Passed to recognize. HciHwrView supplies an empty anonymous implementation.
 */
public interface HwrCallback {
}
