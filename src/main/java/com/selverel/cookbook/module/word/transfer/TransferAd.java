package com.selverel.cookbook.module.word.transfer;

import app.BaseEntity;

/**
 * An ad shown while ReciteTransferActivity prepares the words: the image's full URL and the link
 * a tap opens (empty for none). Cached in PersistentList "transfer_ad".
 */
public class TransferAd extends BaseEntity {
    private String image;
    private String link;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
