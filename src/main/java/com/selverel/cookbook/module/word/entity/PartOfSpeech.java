/*
 * Holds a part-of-speech abbreviation and its explanatory text as two independent strings;
 * PartOfSpeechConverter carries only the explanatory text.
 */
package com.selverel.cookbook.module.word.entity;

import app.BaseEntity;

public class PartOfSpeech extends BaseEntity {
	// 词性缩写
	private String abbreviation;
	// 词性说明
	private String illustration;

	public String getAbbreviation() {
		return abbreviation;
	}

	public String getIllustration() {
		return illustration;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public void setIllustration(String illustration) {
		this.illustration = illustration;
	}

}
