/*
 * Serializable data for one study run: the words to page through, the title shown in the study
 * toolbar, and the position of the current word.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect.study;

import com.selverel.cookbook.module.dict.entity.DWordSearch;

import java.io.Serializable;
import java.util.List;

/**
 * 背单词数据
 */

public class StudySession implements Serializable {

	private List<DWordSearch> words;

	private String title;

	/**
	 * Zero-based pager position. The study activity overwrites it on every page change and reads
	 * it back to restore the starting page.
	 */
	private int index;

	/**
	 * 当前正在背的单词位置
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * 当前正在背的单词位置
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWords(List<DWordSearch> words) {
		this.words = words;
	}

	public String getTitle() {
		return title;
	}

	public List<DWordSearch> getWords() {
		return words;
	}

}
