package com.selverel.cookbook.module.dict.entity;

import app.BaseEntity;

import java.util.List;

/**
 * Top level of the word book catalog: a named category whose list holds DictWordBookCateSecond
 * groups, each listing DictWordBook items.
 */
public class DictWordBookCategory extends BaseEntity {
    private String name;
    private List<DictWordBookCateSecond> list;

    public List<DictWordBookCateSecond> getList() {
        return list;
    }

    public String getName() {
        return name;
    }

    public void setList(List<DictWordBookCateSecond> list) {
        this.list = list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
