/*
 * Entity holding a sync data string together with a list of words. It exposes plain getters and
 * setters, each of which stores or returns its field directly with no checks.
 */
package com.selverel.cookbook.module.word.plan.sync;

import com.selverel.cookbook.module.word.entity.Word;

import app.BaseEntity;

import java.util.List;

public class PlanSyncData extends BaseEntity {

    /**
     * 同步数据
     */
    private String syncData;

    /**
     * 单词列表
     */
    private List<Word> mWordList;

    public String getSyncData() {
        return syncData;
    }

    public List<Word> getWordList() {
        return mWordList;
    }

    public void setSyncData(String syncData) {
        this.syncData = syncData;
    }

    public void setWordList(List<Word> mWordList) {
        this.mWordList = mWordList;
    }

}
