/*
 * Plain holder of two flags and an int point count, each set and read on its own; nothing ties
 * isPointsEnough to the value in points, so callers must keep them consistent.
 */
package com.selverel.cookbook.module.word.entity;

import app.BaseEntity;

public class BuyInfo extends BaseEntity{
	private boolean isBuy;
	private boolean isPointsEnough;
	private int points;

	public int getPoints() {
		return points;
	}

	public boolean isBuy() {
		return isBuy;
	}

	public boolean isPointsEnough() {
		return isPointsEnough;
	}

	public void setBuy(boolean isBuy) {
		this.isBuy = isBuy;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setPointsEnough(boolean isPointsEnough) {
		this.isPointsEnough = isPointsEnough;
	}

}
