/*
 * One translated text for a content segment, paired with the name of who translated it; a plain
 * holder with no checks on either field.
 */
package com.selverel.cookbook.module.article.entity;

import app.BaseEntity;

public class ArticleTranslation extends BaseEntity {

    private String translation;// 译文
    private String translator;// 翻译者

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
