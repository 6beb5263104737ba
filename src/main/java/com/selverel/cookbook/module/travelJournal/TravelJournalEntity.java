/*
 * Holds one travel journal as a list shows it: the page address it opens, its title and picture,
 * and the author's icon and name, all strings read through getters with no setters.
 */
package com.selverel.cookbook.module.travelJournal;

import app.BaseEntity;

/**
 * A travel journal: its page, title, picture and author.
 */
public class TravelJournalEntity extends BaseEntity {

    private String url;
    private String title;
    private String travelImg;
    private String userIcon;
    private String userName;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getTravelImg() {
        return travelImg;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }
}
