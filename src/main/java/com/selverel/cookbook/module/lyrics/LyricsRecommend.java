package com.selverel.cookbook.module.lyrics;

import app.BaseEntity;

/**
 * A recommended song; its name is shown as a search shortcut.
 */
public class LyricsRecommend extends BaseEntity {

    private String song;

    public String getSong() {
        return song;
    }
}
