/*
 * Mutable pair of one lyric segment and its reading, edited in place by the dialog and joined back
 * into the lyric strings.
 */
package com.selverel.cookbook.module.lyrics.edit;

public class LyricsEditItem {
    private String word;
    private String kana;

    public String getKana() {
        return kana;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
