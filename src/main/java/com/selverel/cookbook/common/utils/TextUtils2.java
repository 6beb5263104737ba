package com.selverel.cookbook.common.utils;

import android.text.TextUtils;

/**
 * Tests on a word's written form for the review modes that have the user write or type it.
 */
public class TextUtils2 {

    /**
     * True when the word can be written by hand or typed as it is: every character is kana or
     * kanji, with no symbols such as ～ or brackets.
     */
    public static boolean isWritable(String word) {
        if (TextUtils.isEmpty(word)) return false;
        for (char c : word.toCharArray()) {
            if (!KanaUtils.isKanaOrKanji(c)) return false;
        }
        return true;
    }
}
