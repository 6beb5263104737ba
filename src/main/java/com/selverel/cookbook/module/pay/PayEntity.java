/*
 * Carries one VIP package from the package list response: its description, discounted and original
 * prices, a price tag and a selected flag, which PayItemHolder reads for display.
 */
package com.selverel.cookbook.module.pay;

import app.BaseEntity;

/**
 * @description: 套餐
 */
public class PayEntity extends BaseEntity {

    private int vipType;
    /**
     * Shown through String.valueOf, so a price of 98 displays as 98.0.
     */
    private float discPrice;
    private float origPrice;
    /**
     * Set by the server for a preselected package and rewritten by PayActivity.selectPackage,
     * which leaves exactly one true.
     */
    private boolean isSelect;//是否选中
    private String typeDesc;//套餐描述
    private String priceTag;//price tip

    public float getDiscPrice() {
        return discPrice;
    }

    public float getOrigPrice() {
        return origPrice;
    }

    public String getPriceTag() {
        return priceTag;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public int getVipType() {
        return vipType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setDiscPrice(float discPrice) {
        this.discPrice = discPrice;
    }

    public void setPriceTag(String priceTag) {
        this.priceTag = priceTag;
    }

    public void setOrigPrice(float origPrice) {
        this.origPrice = origPrice;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }
}
