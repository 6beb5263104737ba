package com.selverel.cookbook.module.dict.entity;

import app.BaseEntity;

import java.util.List;

/**
 * Second level of the word book catalog: each group in DictWordBookCategory.list has a cover,
 * desc, name and its own list of DictWordBook items.
 */
public class DictWordBookCateSecond extends BaseEntity {
    private String cover;
    private String desc;
    private List<DictWordBook> list;
    private String name;
    /**
     * wordNum is a String here but an int in DictWordBook, so code that sums or compares the two
     * must convert first.
     */
    private String wordNum;

    public String getCover() {
        return cover;
    }

    public String getDesc() {
        return desc;
    }

    public List<DictWordBook> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public String getWordNum() {
        return wordNum;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setList(List<DictWordBook> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setWordNum(String wordNum) {
        this.wordNum = wordNum;
    }
}
