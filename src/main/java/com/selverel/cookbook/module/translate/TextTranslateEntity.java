/*
 * Serializable model of a translation reply that Gson maps from JSON. The service's single
 * "result" string lands in result2, and TranslateRepository.translate copies it into a one-item
 * list in result. TranslateRepository.transformKanji may later attach a kanji transform to the
 * same object.
 */
package com.selverel.cookbook.module.translate;

import com.selverel.cookbook.module.transform.kanji.KanjiTransformEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TextTranslateEntity implements Serializable {

	private String from;
	private String to;

	/**
	 * Filled from the "trans_result" JSON key, but translate overwrites it with its own one-item
	 * list.
	 */
	@SerializedName("trans_result")
	private List<TransResultBean> result;

	/**
	 * Filled from the "result" JSON key; translate uses it as the dst of the single list entry.
	 */
	@SerializedName("result")
	private String result2;

	/**
	 * Set only by transformKanji after a successful request, so it stays null for Japanese-source
	 * translations or when that request fails.
	 */
	private KanjiTransformEntity mKanjiTransformEntity;

	public String getFrom() {
		return from;
	}

	public List<TransResultBean> getResult() {
		return result;
	}

	public String getTo() {
		return to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setResult(List<TransResultBean> result) {
		this.result = result;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getResult2() {
		return result2;
	}

	public void setResult2(String result2) {
		this.result2 = result2;
	}

	public KanjiTransformEntity getKanjiTransformEntity() {
		return mKanjiTransformEntity;
	}

	public void setKanjiTransformEntity(KanjiTransformEntity kanjiTransformEntity) {
		mKanjiTransformEntity = kanjiTransformEntity;
	}

	/**
	 * One source text and its translation; translate creates exactly one per reply.
	 */
	public static class TransResultBean implements Serializable {

		private String src;
		private String dst;

		public String getDst() {
			return dst;
		}

		public String getSrc() {
			return src;
		}

		public void setDst(String dst) {
			this.dst = dst;
		}

		public void setSrc(String src) {
			this.src = src;
		}
	}
}
