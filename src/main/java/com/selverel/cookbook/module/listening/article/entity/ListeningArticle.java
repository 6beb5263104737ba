/*
 * Holds one listening article as a plain data bean: its list of timed sentence entries, its audio
 * entries, its linked dictionary words, and summary values such as title, tag, time, duration,
 * word count, read count, state and confidence. Each field is reached only through a getter and
 * setter pair that store and return the value as given, with no checks, defaults or copies. A
 * caller that changes a returned list therefore changes the bean's own list. Object identity comes
 * from BaseEntity.
 */
package com.selverel.cookbook.module.listening.article.entity;

import com.selverel.cookbook.module.dict.entity.DWordSearch;

import app.BaseEntity;

import java.util.List;

public class ListeningArticle extends BaseEntity {

    /**
     * Each entry carries its own start and end time, content, kana and translations; the list
     * stays null until its setter is called.
     */
    private List<ListeningArticleSingle> articleSingles;
    private List<ListeningArticleAudio> audios;
    private double confidence;
    private int duration;
    private int readNum;
    private int state;
    private String tag;
    private String time;
    private String title;
    private int wordNum;
    private List<DWordSearch> words;

    public List<ListeningArticleSingle> getArticleSingles() {
        return articleSingles;
    }

    public List<ListeningArticleAudio> getAudios() {
        return audios;
    }

    public double getConfidence() {
        return confidence;
    }

    public int getDuration() {
        return duration;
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

    public int getWordNum() {
        return wordNum;
    }

    public List<DWordSearch> getWords() {
        return words;
    }

    public void setArticleSingles(List<ListeningArticleSingle> articleSingles) {
        this.articleSingles = articleSingles;
    }

    public void setAudios(List<ListeningArticleAudio> audios) {
        this.audios = audios;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    public void setWords(List<DWordSearch> words) {
        this.words = words;
    }
}
