/*
 * Holds one uploaded lyrics record as a plain mutable bean: song details, the lyric text in three
 * forms, a cover, a URL, an int state and the owning MyUser, with the object id coming from
 * BaseEntity. LyricsUploadActivity receives pages of these through a ListCallback and shows them
 * in the list. Both the activity and LyricsUploadViewHolder copy the fields into a Lyrics2 to open
 * other screens. Edit results come back through setSong, setSinger, setLyricsUrl, setLyric,
 * setLyricSplit and setLyricKana.
 */
package com.selverel.cookbook.module.lyrics.upload;

import com.alsania.base.account.common.MyUser;

import app.BaseEntity;

public class LyricsUpload extends BaseEntity {
    /**
     * Neither toLyrics method copies this field into Lyrics2, so the owner stays on this record
     * only.
     */
    private MyUser user;
    private String cover;
    private String song;
    private String lyric;
    private String singer;
    private String lyricist;
    private String composer;
    private String lyricSplit;
    private String album;
    private String lyricsUrl;
    private String lyricKana;
    /**
     * Passed unchanged to Lyrics2.setState by both toLyrics methods; nothing in this package reads
     * or compares its value.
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

    public MyUser getUser() {
        return user;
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

    public void setUser(MyUser user) {
        this.user = user;
    }
}
