/*
 * Server record of one points change: whose it is, which item caused it, whether it was income or
 * spending, and how many points, with named constants for the type codes.
 */
package com.selverel.cookbook.module.mine.points;

import app.BaseEntity;

/**
 * 卡币记录
 */
public class PointsRecord extends BaseEntity {

    private String userId;
    private String goodsId;
    private String goodsDesc;
    /**
     * 0 means income and any other value is shown as spent; the view holder reads it to choose the
     * sign.
     */
    private int recordType;
    /**
     * The view holder prints this value after the sign it picks from recordType.
     */
    private int points;
    /**
     * The codes for this field are the RECORD_GOODS_TYPE_* constants below.
     */
    private int goodsType;

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public int getPoints() {
        return points;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getUserId() {
        return userId;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setRecordType(int record_type) {
        this.recordType = record_type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * 商品（卡币来源）类型
     */
    public static final int RECORD_GOODS_TYPE_BUY = 0;
    public static final int RECORD_GOODS_TYPE_INVITE = 1;
    public static final int RECORD_GOODS_TYPE_RATE = 2;
    public static final int RECORD_GOODS_TYPE_BIND_PHONE = 3;
    public static final int RECORD_GOODS_TYPE_SIGN = 4;
    public static final int RECORD_GOODS_TYPE_BUY_WORDBOOK = 5;

    /**
     * 0 收入 1 花费
     */
    public static final int RECORD_TYPE_INCOME = 0;
    /**
     * The view holder compares recordType to the literal 0 rather than to these constants, so any
     * value other than 0 is shown as an expense.
     */
    public static final int RECORD_TYPE_EXPENSE = 1;

}
