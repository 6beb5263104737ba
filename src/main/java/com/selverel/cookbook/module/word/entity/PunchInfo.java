/*
 * Record of one check-in: its time, duration, new and review word counts, day count, row id and
 * owning user. Equality and hashing depend only on punchTime, so two records with the same time
 * count as one entry in sets and maps, whatever their other fields hold.
 */
package com.selverel.cookbook.module.word.entity;

import app.BaseEntity;

public class PunchInfo extends BaseEntity {
	// 打卡时间
	private long punchTime;
	// 打卡时长
	private int punchDuration;
	// 新词数
	private int newWordNum;
	// 复习词数
	private int reviewWordNum;
	private int punchDays;
	private Long rowId;
	// 所属用户
	private String userId;

	@Override
	public boolean equals(Object o) {
		// Any two PunchInfo objects with equal punchTime are equal, even if their userId or counts
		// differ.
		if (o instanceof PunchInfo) {
			return ((PunchInfo) o).getPunchTime() == getPunchTime();
		} else {
			return super.equals(o);
		}
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit time into 32 bits the way Long.hashCode does, which keeps it consistent
		// with equals; for example, punchTime 0 gives 0.
		return (int) (punchTime ^ (punchTime >>> 32));
	}

	public int getNewWordNum() {
		return newWordNum;
	}

	public int getPunchDays() {
		return punchDays;
	}

	public int getPunchDuration() {
		return punchDuration;
	}

	public long getPunchTime() {
		return punchTime;
	}

	public int getReviewWordNum() {
		return reviewWordNum;
	}

	public Long getRowId() {
		return rowId;
	}

	public String getUserId() {
		return userId;
	}

	public void setNewWordNum(int newWordNum) {
		this.newWordNum = newWordNum;
	}

	public void setPunchDays(int punchDays) {
		this.punchDays = punchDays;
	}

	public void setPunchDuration(int punchDuration) {
		this.punchDuration = punchDuration;
	}

	public void setPunchTime(long punchTime) {
		this.punchTime = punchTime;
	}

	public void setReviewWordNum(int reviewWordNum) {
		this.reviewWordNum = reviewWordNum;
	}

	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
