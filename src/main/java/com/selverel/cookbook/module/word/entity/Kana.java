/*
 * Mutable record for one kana entry: hiragana, katakana and romaji spellings plus study-tracking
 * fields that match the same-named fields in Word. Counters and timestamps start at zero and sync
 * starts true, so only rowId and the three spellings begin as null. Setters store values
 * unchecked, so a boxed field can be set to null, and code that later unboxes it throws
 * NullPointerException.
 */
package com.selverel.cookbook.module.word.entity;

import app.BaseEntity;

public class Kana extends BaseEntity {
	private String hiragana;
	private String katakana;
	private String romaji;
	/**
	 * Boxed with a zero default, so a new instance returns 0 rather than null from its getter.
	 */
	private Integer collect = 0;
	private Long startTime = 0L;
	private Long endTime = 0L;

	// 学习进度
	private int familiarity = 0;
	private Long famiEndTime = 0L;
	// 复习类型：0，普通复习；1，熟悉度复习；2，错词复习
	private Integer reviewType = 0;
	// 已复习次数
	private Integer review = 0;
	// 当前错词错误次数
	private Integer errorTimes = 0;
	// 当前错词已展示次数
	private Integer errorShowTimes = 0;
	// 当前错词本轮次复习结束时间
	private Long errorEndTime = 0L;
	// 是否容易词
	private Integer easy = 0;
	// 是否进行同步，默认需要进行同步
	private boolean sync = true;
	// 唯一Id
	private Long rowId;
	/**
	 * Returns the boxed field as stored, so it is null if a caller set null.
	 */
	public Integer getCollect() {
		return collect;
	}

	public Integer getEasy() {
		return easy;
	}

	public Long getEndTime() {
		return endTime;
	}

	public Long getErrorEndTime() {
		return errorEndTime;
	}

	public Integer getErrorShowTimes() {
		return errorShowTimes;
	}

	public Integer getErrorTimes() {
		return errorTimes;
	}

	public Long getFamiEndTime() {
		return famiEndTime;
	}

	public int getFamiliarity() {
		return familiarity;
	}

	public String getHiragana() {
		return hiragana;
	}

	public String getKatakana() {
		return katakana;
	}

	public Integer getReview() {
		return review;
	}

	public Integer getReviewType() {
		return reviewType;
	}

	public String getRomaji() {
		return romaji;
	}

	public Long getRowId() {
		return rowId;
	}

	public Long getStartTime() {
		return startTime;
	}

	/**
	 * Named getSync, whereas Word exposes the same flag as isSync; callers must use the name that
	 * matches each class.
	 */
	public boolean getSync() {
		return sync;
	}

	public void setCollect(Integer collect) {
		this.collect = collect;
	}

	public void setEasy(Integer easy) {
		this.easy = easy;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public void setErrorEndTime(Long errorEndTime) {
		this.errorEndTime = errorEndTime;
	}

	public void setErrorShowTimes(Integer errorShowTimes) {
		this.errorShowTimes = errorShowTimes;
	}

	public void setErrorTimes(Integer errorTimes) {
		this.errorTimes = errorTimes;
	}

	public void setFamiEndTime(Long famiEndTime) {
		this.famiEndTime = famiEndTime;
	}

	/**
	 * Accepts any int, and no range is enforced here.
	 */
	public void setFamiliarity(int familiarity) {
		this.familiarity = familiarity;
	}

	public void setHiragana(String hiragana) {
		this.hiragana = hiragana;
	}

	public void setKatakana(String katakana) {
		this.katakana = katakana;
	}

	public void setReview(Integer review) {
		this.review = review;
	}

	public void setReviewType(Integer reviewType) {
		this.reviewType = reviewType;
	}

	public void setRomaji(String romaji) {
		this.romaji = romaji;
	}

	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}
}
