/*
 * Holds one recommended Find-tab article: image, title, source, tag and link. All of these are
 * Strings exposed only through getters, and the class never assigns them.
 */
package com.selverel.cookbook.module.find;

import app.BaseEntity;

/**
 * A recommended article of the Find tab.
 */
public class Recommend extends BaseEntity {

    private String image;
    private String title;
    private String source;
    private String tag;
    private String link;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public String getLink() {
        return link;
    }
}
