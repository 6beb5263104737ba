/*
 * Pairs a recitation plan id with a sync payload string and the time of its last sync. The payload
 * is stored without being read here, so whatever writes syncData decides its format.
 */
package com.selverel.cookbook.module.word.entity;

import app.BaseEntity;

public class RecitePlanData extends BaseEntity {

    private String recitePlanId;

    private String syncData;

    private long lastSyncTime;

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public String getRecitePlanId() {
        return this.recitePlanId;
    }

    public String getSyncData() {
        return this.syncData;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setRecitePlanId(String recitePlanId) {
        this.recitePlanId = recitePlanId;
    }

    public void setSyncData(String syncData) {
        this.syncData = syncData;
    }
}
