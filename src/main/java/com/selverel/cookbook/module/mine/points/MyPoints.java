/*
 * Plain data holder for a user's points response: the list of PointsRecord entries and the owning
 * MyUser, filled through setters and read by MyPointsActivity after the points request.
 */
package com.selverel.cookbook.module.mine.points;

import com.alsania.base.account.common.MyUser;

import app.BaseEntity;

import java.util.List;

/**
 * 积分
 */
public class MyPoints extends BaseEntity {

    private List<PointsRecord> records;
    private MyUser user;

    public List<PointsRecord> getRecords() {
        return records;
    }

    public MyUser getUser() {
        return user;
    }

    public void setRecords(List<PointsRecord> records) {
        this.records = records;
    }

    public void setUser(MyUser user) {
        this.user = user;
    }

}
