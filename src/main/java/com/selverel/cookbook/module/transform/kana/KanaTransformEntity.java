/*
 * Holds one conversion: the source text, the result, and the from and to type keys (hiragana,
 * katakana or romaji) that the fragment compares when matching history entries.
 */
package com.selverel.cookbook.module.transform.kana;

import app.BaseEntity;

public class KanaTransformEntity extends BaseEntity {

	private String src;
	private String dst;
	private String from;
	private String to;
	
	public String getDst() {
		return dst;
	}

	public String getFrom() {
		return from;
	}

	public String getSrc() {
		return src;
	}

	public String getTo() {
		return to;
	}

	public void setDst(String dst) {
		this.dst = dst;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setTo(String to) {
		this.to = to;
	}
}
