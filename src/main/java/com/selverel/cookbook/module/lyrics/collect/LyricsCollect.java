/*
 * Holds one collection record linking a MyUser to a Lyrics2; its getObjectId, inherited from
 * BaseEntity, is the id sent when the record is deleted.
 */
package com.selverel.cookbook.module.lyrics.collect;

import com.selverel.cookbook.module.lyrics.Lyrics2;
import com.alsania.base.account.common.MyUser;

import app.BaseEntity;

public class LyricsCollect extends BaseEntity {

    private MyUser user;
    private Lyrics2 lyrics;

    public Lyrics2 getLyrics() {
        return lyrics;
    }

    public MyUser getUser() {
        return user;
    }

    public void setLyrics(Lyrics2 lyrics) {
        this.lyrics = lyrics;
    }

    public void setUser(MyUser user) {
        this.user = user;
    }
}
