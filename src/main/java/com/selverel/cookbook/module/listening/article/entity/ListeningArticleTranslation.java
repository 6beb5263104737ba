/*
 * Pairs one translation text with the name of its translator; both strings are stored and returned
 * unchanged, and either may be null.
 */
package com.selverel.cookbook.module.listening.article.entity;

import app.BaseEntity;

public class ListeningArticleTranslation extends BaseEntity {

    private String translation;
    private String translator;

    public String getTranslation() {
        return translation;
    }

    public String getTranslator() {
        return translator;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }
}
