/*
 * Carries one lyrics record as ten string fields and an int state, each with a getter and setter
 * that store and return the value unchanged. Besides three lyric fields, it holds a lyrics URL, a
 * cover value and album, song, singer, lyricist and composer names.
 */
package com.selverel.cookbook.module.lyrics;

import app.BaseEntity;

public class Lyrics2 extends BaseEntity {

    private String album;
    private String composer;
    private String cover;
    /**
     * lyric, lyricKana and lyricSplit are independent strings; nothing here keeps them consistent,
     * so setting one leaves the others as they were.
     */
    private String lyric;
    private String lyricKana;
    private String lyricSplit;
    private String lyricist;
    private String lyricsUrl;
    private String singer;
    private String song;
    /**
     * state is a bare int with no range check, so any value passed to its setter is kept.
     */
    private int state;

    public String getAlbum() {
        return album;
    }

    public String getComposer() {
        return composer;
    }

    public String getCover() {
        return cover;
    }

    public String getLyric() {
        return lyric;
    }

    public String getLyricKana() {
        return lyricKana;
    }

    public String getLyricSplit() {
        return lyricSplit;
    }

    public String getLyricist() {
        return lyricist;
    }

    public String getLyricsUrl() {
        return lyricsUrl;
    }

    public String getSinger() {
        return singer;
    }

    public String getSong() {
        return song;
    }

    public int getState() {
        return state;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public void setLyricKana(String lyricKana) {
        this.lyricKana = lyricKana;
    }

    public void setLyricSplit(String lyricSplit) {
        this.lyricSplit = lyricSplit;
    }

    public void setLyricist(String lyricist) {
        this.lyricist = lyricist;
    }

    public void setLyricsUrl(String lyricsUrl) {
        this.lyricsUrl = lyricsUrl;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setSong(String song) {
        this.song = song;
    }

    public void setState(int state) {
        this.state = state;
    }
}
