/*
 * Mutable state passed from the collect list to the study screen through the holder: title,
 * current index and kanji list. The study screen updates position as the user swipes.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal.collect.study;

import com.selverel.cookbook.module.kanji.entity.KanjiSearch;

import java.io.Serializable;
import java.util.List;

public class KanjiCollectStudyState implements Serializable {
    private String title;
    /**
     * Zero-based index into kanjiList of the page being shown.
     */
    private int position;

    private List<KanjiSearch> kanjiList;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKanjiList(List<KanjiSearch> list) {
        this.kanjiList = list;
    }

    public String getTitle() {
        return title;
    }

    public List<KanjiSearch> getKanjiList() {
        return kanjiList;
    }
}
