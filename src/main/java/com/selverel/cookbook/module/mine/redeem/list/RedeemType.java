/*
 * Holds one redeemable item's description, point cost, image address and link, read through
 * getters only; the class has no setter to change them.
 */
package com.selverel.cookbook.module.mine.redeem.list;

import app.BaseEntity;

/**
 * Something the user can redeem points for; link opens it.
 */
public class RedeemType extends BaseEntity {

    private String detailDesc;
    private int points;
    private String imageUrl;
    private String link;

    public String getDetailDesc() {
        return detailDesc;
    }

    public int getPoints() {
        return points;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
