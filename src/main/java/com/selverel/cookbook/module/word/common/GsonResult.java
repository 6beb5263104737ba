package com.selverel.cookbook.module.word.common;

/**
 * A downloaded word file: its data field holds the words, encrypted (see app.net.AesCipher).
 */
public class GsonResult {

    private String data;

    public String getData() {
        return data;
    }
}
