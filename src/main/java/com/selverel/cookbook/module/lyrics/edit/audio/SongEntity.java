/*
 * Holds one audio file's metadata. SongLoader fills it and SongViewHolder shows it.
 */
package com.selverel.cookbook.module.lyrics.edit.audio;

import app.BaseEntity;

public class SongEntity extends BaseEntity {

    private String mAlbum;
    /**
     * Holds the raw integer from the media store duration column, with no unit conversion.
     */
    private int mDuration;
    private String mFileName;
    // 歌曲路径
    private String mFileUrl;
    // 艺术家
    private String mSinger;
    /**
     * Kept as display text, for example "3.50M" or a placeholder when the size is unknown, not as
     * a byte count.
     */
    private String mSize;
    private String mTitle;
    /**
     * Holds "mp3" or "wma", chosen by MIME type. It stays null for any other type.
     */
    private String mType;
    /**
     * Kept as text: the column value, an empty string when that value is empty, or a placeholder
     * when the column is null.
     */
    private String mYear;

    public String getAlbum() {
        return mAlbum;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFileUrl() {
        return mFileUrl;
    }

    public String getSinger() {
        return mSinger;
    }

    public String getSize() {
        return mSize;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getType() {
        return mType;
    }

    public String getYear() {
        return mYear;
    }

    public void setAlbum(String album) {
        mAlbum = album;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setFileUrl(String fileUrl) {
        mFileUrl = fileUrl;
    }

    public void setSinger(String singer) {
        mSinger = singer;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setYear(String year) {
        mYear = year;
    }
}
