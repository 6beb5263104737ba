/*
 * Saves which reading form the lyrics preview uses, romaji or the original kana. The choice is
 * stored as one int in a private preferences file.
 */
package com.selverel.cookbook.module.lyrics.transform;

import android.content.Context;
import android.content.SharedPreferences;

public class KanaTypeStore {

    private static final String SP_FILE_NAME = "sp_file_name_lyrics_transform";
    private static final String SP_KEY_KANA_TYPE = "sp_key_lyrics_transform_kana_type";

    public static final int KANA_ROMAJI = 0;
    public static final int KANA_ORIGIN = 1;

    public static void setKanaType(Context context, int type) {
        SharedPreferences preferences = context
                .getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // apply writes in the background, but later reads through the same preferences see the new
        // value at once.
        preferences.edit().putInt(SP_KEY_KANA_TYPE, type).apply();
    }

    public static int getKanaType(Context context) {
        SharedPreferences preferences = context
                .getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
        // When nothing has been saved yet, romaji is returned, so the first preview starts on the
        // romaji tab.
        return preferences.getInt(SP_KEY_KANA_TYPE, KANA_ROMAJI);
    }
}
