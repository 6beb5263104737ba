/*
 * Holds one Find-tab banner's title, image and link; the class only reads these fields and never
 * assigns them.
 */
package com.selverel.cookbook.module.find;

import app.BaseEntity;

/**
 * A banner of the Find tab.
 */
public class Banner extends BaseEntity {

    private String title;
    private String image;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
