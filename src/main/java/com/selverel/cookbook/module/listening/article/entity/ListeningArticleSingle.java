/*
 * Describes one timed piece of a listening article: its text content, a kana form, a confidence
 * value, start and end times, and any number of translations. Like the other entity beans, it only
 * stores what its setters receive.
 */
package com.selverel.cookbook.module.listening.article.entity;

import app.BaseEntity;

import java.util.List;

public class ListeningArticleSingle extends BaseEntity {

    private double confidence;
    private String content;
    /**
     * Start and end times are unchecked doubles, so nothing here ensures that the start comes
     * before the end.
     */
    private double endTime;
    private String kana;
    private double startTime;
    private List<ListeningArticleTranslation> translations;

    public double getConfidence() {
        return confidence;
    }

    public String getContent() {
        return content;
    }

    public double getEndTime() {
        return endTime;
    }

    public String getKana() {
        return kana;
    }

    public double getStartTime() {
        return startTime;
    }

    public List<ListeningArticleTranslation> getTranslations() {
        return translations;
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setTranslations(List<ListeningArticleTranslation> translations) {
        this.translations = translations;
    }
}
