/*
 * Serializable description of one recitation plan: the word book it uses, daily and total word
 * targets, progress counts, start and end times, and sync bookkeeping. Unlike the BaseEntity types
 * here, it implements Serializable directly, and RecitePlanInfo carries a list of these together
 * with a user. All values are stored as given, and nothing keeps todayRecitedNum or
 * totalRecitedNum within totalWordNum or keeps endTime after startTime.
 */
package com.selverel.cookbook.module.word.entity;

import java.io.Serializable;

public class RecitePlan implements Serializable {

    /**
     * objectId, createdAt and updatedAt are strings, while the time fields below are longs; this
     * class converts nothing between them.
     */
    private String objectId;
    // 词书Id
    private String wordBookId;
    // 词书名
    private String wordBookName;
    private String cover;
    private String createdAt;
    /**
     * Plain ints that start at zero and are not checked against each other or against
     * totalWordNum.
     */
    private int dailyWordNum;
    private long endTime;
    /**
     * A long with no unit set here; RecitePlanData has a field with the same name, and this class
     * does not keep the two in step.
     */
    private long lastSyncTime;
    /**
     * Exposed through getLearning and setLearning, not isLearning.
     */
    private boolean learning;
    private long startTime;
    private int todayRecitedNum;
    private int totalRecitedNum;
    private int totalWordNum;
    private String updatedAt;

    public String getCover() {
        return this.cover;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public int getDailyWordNum() {
        return this.dailyWordNum;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getLastSyncTime() {
        return this.lastSyncTime;
    }

    public boolean getLearning() {
        return this.learning;
    }

    public String getObjectId() {
        return this.objectId;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getTodayRecitedNum() {
        return this.todayRecitedNum;
    }

    public int getTotalRecitedNum() {
        return this.totalRecitedNum;
    }

    public int getTotalWordNum() {
        return this.totalWordNum;
    }

    public String getUpdatedAt() {
        return this.updatedAt;
    }

    public String getWordBookId() {
        return this.wordBookId;
    }

    public String getWordBookName() {
        return this.wordBookName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDailyWordNum(int dailyWordNum) {
        this.dailyWordNum = dailyWordNum;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setLearning(boolean learning) {
        this.learning = learning;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTodayRecitedNum(int todayRecitedNum) {
        this.todayRecitedNum = todayRecitedNum;
    }

    public void setTotalRecitedNum(int totalRecitedNum) {
        this.totalRecitedNum = totalRecitedNum;
    }

    public void setTotalWordNum(int totalWordNum) {
        this.totalWordNum = totalWordNum;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWordBookId(String wordBookId) {
        this.wordBookId = wordBookId;
    }

    public void setWordBookName(String wordBookName) {
        this.wordBookName = wordBookName;
    }
}
