package com.selverel.cookbook.common.utils;

import android.text.TextUtils;

/**
 * Kana and kanji tests and conversions between hiragana and katakana. Romaji conversion lives in
 * module.kana.util.KanaConverter.
 */
public class KanaUtils {

    // Hiragana ぁ..ゖ and katakana ァ..ヶ lie 0x60 apart.
    private static final int KATAKANA_OFFSET = 0x60;

    static boolean isHiragana(char c) {
        return c >= '\u3041' && c <= '\u3096';
    }

    static boolean isKatakana(char c) {
        return (c >= '\u30A1' && c <= '\u30FA') || c == 'ー';
    }

    static boolean isKanji(char c) {
        return (c >= '\u4E00' && c <= '\u9FFF') || (c >= '\u3400' && c <= '\u4DBF') || c == '々' || c == '〆';
    }

    static boolean isKanaOrKanji(char c) {
        return isHiragana(c) || isKatakana(c) || isKanji(c);
    }

    public static String hiraganaToKatakana(String str) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder(str.length());
        for (char c : str.toCharArray()) {
            sb.append(isHiragana(c) ? (char) (c + KATAKANA_OFFSET) : c);
        }
        return sb.toString();
    }

    public static String katakanaToHiragana(String str) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder(str.length());
        for (char c : str.toCharArray()) {
            sb.append(c >= '\u30A1' && c <= '\u30F6' ? (char) (c - KATAKANA_OFFSET) : c);
        }
        return sb.toString();
    }

    /**
     * A reading in its plain form: trimmed, katakana as hiragana ("テレビ" gives "てれび"). Null
     * gives "".
     */
    public static String normalizeKana(String kana) {
        return kana == null ? "" : katakanaToHiragana(kana.trim());
    }

    /**
     * True when the text holds at least one kana or kanji, so it can be looked up; punctuation
     * alone is not.
     */
    public static boolean isValid(String word) {
        if (TextUtils.isEmpty(word)) return false;
        for (char c : word.toCharArray()) {
            if (isKanaOrKanji(c)) return true;
        }
        return false;
    }

    /**
     * True when every character is hiragana or katakana.
     */
    public static boolean isKana(String word) {
        if (TextUtils.isEmpty(word)) return false;
        for (char c : word.toCharArray()) {
            if (!isHiragana(c) && !isKatakana(c)) return false;
        }
        return true;
    }

    /**
     * True when the trimmed text is made of kana, kanji and the marks written in Japanese words
     * (・, ～, 〜) only.
     */
    public static boolean isJapanese(String word) {
        if (word == null || word.trim().isEmpty()) return false;
        for (char c : word.trim().toCharArray()) {
            if (!isKanaOrKanji(c) && c != '・' && c != '～' && c != '〜') return false;
        }
        return true;
    }

    /**
     * Kun readings are written in hiragana and on readings in katakana, so a reading with hiragana
     * in it is a kun reading.
     */
    public static boolean isKunyomi(String reading) {
        if (reading == null) return false;
        for (char c : reading.toCharArray()) {
            if (isHiragana(c)) return true;
        }
        return false;
    }

    /**
     * An on reading as it is shown: in katakana.
     */
    public static String formatOnyomi(String reading) {
        return hiraganaToKatakana(reading);
    }

    /**
     * A kanji's reading as a list shows it: trimmed, "" for none.
     */
    public static String formatReading(String reading) {
        return reading == null ? "" : reading.trim();
    }
}
