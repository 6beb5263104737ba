/*
 * Holds a crash text and the user it happened to, as a plain entity built on BaseEntity with
 * getters and setters.
 */
package com.selverel.cookbook.common.utils;

import com.alsania.base.account.common.MyUser;

import app.BaseEntity;

public class CrashReport extends BaseEntity {
    private String crash;
    private MyUser user;

    public String getCrash() {
        return crash;
    }

    public MyUser getUser() {
        return user;
    }

    public void setCrash(String crash) {
        this.crash = crash;
    }

    public void setUser(MyUser user) {
        this.user = user;
    }
}
