package com.selverel.cookbook.module.pay;

import app.BaseEntity;

/**
 * The created order; info is what the chosen payment app is given.
 */
public class PayResponseEntity extends BaseEntity {

    private String info;

    public String getInfo() {
        return info;
    }
}
