/*
 * Value object for one kana holding its hiragana, katakana and romaji strings. The constructor
 * takes them in that order, even though the fields are declared in reverse.
 */
package com.selverel.cookbook.module.kana.data;

import java.io.Serializable;

public class KanaEntry implements Serializable {

    private String romaji;
    private String katakana;
    private String hiragana;

    public KanaEntry(String char1, String char2, String char3) {
        this.hiragana = char1;
        this.katakana = char2;
        this.romaji = char3;
    }

    public String getRomaji() {
        return romaji;
    }

    public String getKatakana() {
        return katakana;
    }

    public String getHiragana() {
        return hiragana;
    }
}
