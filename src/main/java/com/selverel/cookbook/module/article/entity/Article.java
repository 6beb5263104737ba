/*
 * Plain data holder for one article: its title in three forms, a numeric state, read and word
 * counters, a time string, a tag, media paths, the ordered content segments and a list of word
 * entries. It extends BaseEntity, which supplies the object id that other code reads through
 * getObjectId. There is no logic: each getter returns the field as stored and each setter replaces
 * it. Lists are kept by reference, so a caller that changes a list after setting it changes what
 * this article holds.
 */
package com.selverel.cookbook.module.article.entity;

import com.selverel.cookbook.module.dict.entity.DWordSearch;

import app.BaseEntity;

import java.util.List;

public class Article extends BaseEntity {
    private String title;
    private String titleKana;
    private String titleTrans;
    /**
     * Kept as a bare int; nothing in this class gives its values a meaning or checks a range.
     */
    private int state;

    private int readNum;//阅读量
    private int wordNum;// 单词数
    /**
     * Stored as text and never parsed here, so whatever format it arrives in is the format shown
     * in the list row.
     */
    private String time;
    private String tag;  // 标签名
    private String image;// 封面
    private String audio;// 音频
    private String video;// 视频

    /**
     * Order of this list is the order the segments are held in; null until set.
     */
    private List<ArticleSingle> articleSingles;// 内容
    private List<DWordSearch> words;// 单词

    public List<ArticleSingle> getArticleSingles() {
        return articleSingles;
    }

    public String getAudio() {
        return audio;
    }

    public String getImage() {
        return image;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getState() {
        return state;
    }

    public String getTag() {
        return tag;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleKana() {
        return titleKana;
    }

    public String getTitleTrans() {
        return titleTrans;
    }

    public String getVideo() {
        return video;
    }

    public int getWordNum() {
        return wordNum;
    }

    public List<DWordSearch> getWords() {
        return words;
    }

    public void setArticleSingles(List<ArticleSingle> articleSingles) {
        this.articleSingles = articleSingles;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleKana(String titleKana) {
        this.titleKana = titleKana;
    }

    public void setTitleTrans(String titleTrans) {
        this.titleTrans = titleTrans;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    public void setWords(List<DWordSearch> words) {
        this.words = words;
    }
}
