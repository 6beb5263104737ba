package com.selverel.cookbook.module.kanji.kanjibook.personal.collect.study;

/**
 * Hands the study state from the collect list over to the study screen.
 */
public class CollectStudyHolder {

    /**
     * Created lazily; only getInstance is synchronized.
     */
    private static CollectStudyHolder instance;

    private CollectStudyHolder() {
    }

    public static synchronized CollectStudyHolder getInstance() {
        if (instance == null) {
            instance = new CollectStudyHolder();
        }
        return instance;
    }

    /**
     * Holds just the last state set, so each startStudy replaces it. It is a static reference and
     * does not survive process death.
     */
    private KanjiCollectStudyState state;

    public KanjiCollectStudyState getState() {
        return state;
    }

    public void setState(KanjiCollectStudyState state) {
        this.state = state;
    }
}
