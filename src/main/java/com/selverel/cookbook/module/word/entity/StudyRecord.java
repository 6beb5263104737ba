/*
 * Record of one study session: its mode (one of sixteen STUDY_RECORD_TYPE codes from 1 to 16),
 * start and end times, counts of new and reviewed words, a sync flag and a row id. studyType is a
 * plain int, so nothing here rejects a value outside the defined codes.
 */
package com.selverel.cookbook.module.word.entity;

import app.BaseEntity;

public class StudyRecord extends BaseEntity {
	// 学习类型
	public static final int STUDY_RECORD_TYPE_RECITE_WORD = 1;
	/**
	 * Codes run from 1 to 16 without gaps; reusing or renumbering one changes how any studyType
	 * value already recorded is read.
	 */
	public static final int STUDY_RECORD_TYPE_REVIEW_KR_XUANYI = 2;
	public static final int STUDY_RECORD_TYPE_REVIEW_ZH_XUANCI = 3;
	public static final int STUDY_RECORD_TYPE_REVIEW_VOICE = 4;
	public static final int STUDY_RECORD_TYPE_REVIEW_QUICK_VOICE = 5;
	public static final int STUDY_RECORD_TYPE_REVIEW_VOICE_INPUT = 6;
	public static final int STUDY_RECORD_TYPE_REVIEW_KR_SPELL = 7;
	public static final int STUDY_RECORD_TYPE_REVIEW_CARD = 8;
	public static final int STUDY_RECORD_TYPE_REVIEW_WORD_CHECK = 9;
	public static final int STUDY_RECORD_TYPE_REVIEW_VOICE_HWR = 10;
	//假名-选词
	public static final int STUDY_RECORD_TYPE_REVIEW_KANA_XUANCI = 11;
	//词选-假名
	public static final int STUDY_RECORD_TYPE_REVIEW_CIXUAN_KANA = 12;
	//假名-写字
	public static final int STUDY_RECORD_TYPE_REVIEW_KANA_HWR = 13;
	//记忆复习
	public static final int STUDY_RECORD_TYPE_REVIEW_MEMORY_REVIEW = 14;
	//多个练习模式
	public static final int STUDY_RECORD_TYPE_REVIEW_MUlTI_REVIEW = 15;
	//列表复习
	public static final int STUDY_RECORD_TYPE_REVIEW_LIST_REVIEW = 16;
	

	/**
	 * Holds one of the codes above; the default 0 matches none of them, so an unset type can be
	 * told apart.
	 */
	private int studyType;
	/**
	 * startTime and endTime default to 0, and nothing requires endTime to be at or after
	 * startTime.
	 */
	private long startTime;
	private long endTime;
	private int newWordNum;
	private int reviewWordNum;
	/**
	 * Starts false, the opposite of the true sync default in Kana and Word, and is read through
	 * getIsSync.
	 */
	private boolean isSync;
	// 唯一Id
	private Long rowId;
	public long getEndTime() {
		return endTime;
	}

	public boolean getIsSync() {
		return isSync;
	}

	public int getNewWordNum() {
		return newWordNum;
	}

	public int getReviewWordNum() {
		return reviewWordNum;
	}

	public Long getRowId() {
		return rowId;
	}


	public long getStartTime() {
		return startTime;
	}

	public int getStudyType() {
		return studyType;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setIsSync(boolean isSync) {
		this.isSync = isSync;
	}

	public void setNewWordNum(int newWordNum) {
		this.newWordNum = newWordNum;
	}

	public void setReviewWordNum(int reviewWordNum) {
		this.reviewWordNum = reviewWordNum;
	}

	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setStudyType(int studyType) {
		this.studyType = studyType;
	}
}
