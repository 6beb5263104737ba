/*
 * One segment of an article's content: the text, its kana reading, an audio path and the
 * translations of that segment. Like the other entities it is a plain holder whose setters store
 * values, lists included, exactly as given.
 */
package com.selverel.cookbook.module.article.entity;

import app.BaseEntity;

import java.util.List;

public class ArticleSingle extends BaseEntity {
    private String content;// 内容
    private String kana;// 平假名
    /**
     * Several translations may exist for one segment, each naming its own translator.
     */
    private List<ArticleTranslation> translations;// 翻译
    private String audio;// 音频

    public String getAudio() {
        return audio;
    }

    public String getContent() {
        return content;
    }

    public String getKana() {
        return kana;
    }

    public List<ArticleTranslation> getTranslations() {
        return translations;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }

    public void setTranslations(List<ArticleTranslation> translations) {
        this.translations = translations;
    }
}
