/*
 * Serializable value holder for one example entry: an id plus three strings, all null until set.
 * ExampleJsonConverter maps each field to a JSON key of the same name.
 */
package com.selverel.cookbook.module.word.entity;

import java.io.Serializable;

public class Example implements Serializable {
	/**
	 * Fixed at 1 so serialized instances stay readable after compatible edits; change it only when
	 * the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String exId;
	private String sentence;
	private String kana;
	private String interpretation;

	public String getExId() {
		return exId;
	}

	public String getInterpretation() {
		return interpretation;
	}

	public String getKana() {
		return kana;
	}

	public String getSentence() {
		return sentence;
	}

	public void setExId(String exId) {
		this.exId = exId;
	}

	public void setInterpretation(String interpretation) {
		this.interpretation = interpretation;
	}

	public void setKana(String kana) {
		this.kana = kana;
	}

	public void setSentence(String sentence) {
		this.sentence = sentence;
	}
}
