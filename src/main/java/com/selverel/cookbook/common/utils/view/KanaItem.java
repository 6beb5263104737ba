package com.selverel.cookbook.common.utils.view;

/**
 * One drawn group of the kana views: the written word and the kana (or romaji) shown over it.
 */
public class KanaItem {
    private String word;
    private String kana;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getKana() {
        return kana;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }
}
