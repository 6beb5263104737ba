/*
 * Mutable entry for one vocabulary item: the word and its original form, kana reading, romaji,
 * tone, interpretation, part of speech and examples, plus the same study-tracking fields as Kana
 * and the word book it belongs to. The static constants define review intervals in milliseconds,
 * familiarity levels 1 to 5 and review types 0 to 2 whose meanings match the reviewType field's
 * note; this class never reads them itself. Counters and times start at zero and sync starts true,
 * while the text fields, rowId, partOfSpeech and exampleList start null.
 */
package com.selverel.cookbook.module.word.entity;

import app.BaseEntity;

import java.util.List;

public class Word extends BaseEntity implements Cloneable {
    // 每个卡片复习时间间隔
    public static final long REVIEW_POINT_DAY_1 = 1000 * 60 * 60 * 24;
    /**
     * Day intervals in milliseconds, for example 2 days = 1000*60*60*24*2 = 172,800,000. These are
     * int, unlike DAY_1 and TODAY, which are long, and every product is computed in int
     * arithmetic. 15 days is 1,296,000,000, below the int limit of 2,147,483,647, but a 30-day
     * constant written the same way would overflow to a negative value unless one factor is a
     * long.
     */
    public static final int REVIEW_POINT_DAY_2 = 1000 * 60 * 60 * 24 * 2;
    public static final int REVIEW_POINT_DAY_4 = 1000 * 60 * 60 * 24 * 4;
    public static final int REVIEW_POINT_DAY_7 = 1000 * 60 * 60 * 24 * 7;
    public static final int REVIEW_POINT_DAY_15 = 1000 * 60 * 60 * 24 * 15;
    /**
     * Multiplying by 0 hours gives 0 ms, so adding this to a time leaves the time unchanged.
     */
    public static final long REVIEW_POINT_TODAY = 1000 * 60 * 60 * 0;

    // 掌握度等级
    public static final int FAMILIARITY_REVIEW_POINT_DAY_1 = 1;
    /**
     * Levels 1 to 5 are named after the 1, 2, 4, 7 and 15 day intervals, so level 3 corresponds by
     * name to DAY_4, not to 3 days.
     */
    public static final int FAMILIARITY_REVIEW_POINT_DAY_2 = 2;
    public static final int FAMILIARITY_REVIEW_POINT_DAY_4 = 3;
    public static final int FAMILIARITY_REVIEW_POINT_DAY_7 = 4;
    public static final int FAMILIARITY_REVIEW_POINT_DAY_15 = 5;

    /**
     * Same codes as the reviewType field: 0 normal, 1 familiarity and 2 error review. reviewType
     * starts at REVIEW_TYPE_NORMAL.
     */
    public static final int REVIEW_TYPE_ERROR = 2;
    public static final int REVIEW_TYPE_FAMILIARITY = 1;
    public static final int REVIEW_TYPE_NORMAL = 0;

    /**
     * Starts null and is kept by reference rather than copied, so callers that iterate it must
     * check for null.
     */
    private List<Example> exampleList;
    private String interpretation;
    private String kana;
    private String oriWord;
    private PartOfSpeech partOfSpeech;
    private String romaji;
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
    private String word;
    private String wordId;

    private String tone = null;

    // 词书id
    private String wordbookId;

    /**
     * Implementing Cloneable lets Object.clone copy the object instead of throwing
     * CloneNotSupportedException. If the call reaches Object.clone, the copy is shallow, so
     * exampleList and partOfSpeech are shared with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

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

    public List<Example> getExampleList() {
        return exampleList;
    }

    public Long getFamiEndTime() {
        return famiEndTime;
    }

    public int getFamiliarity() {
        return familiarity;
    }

    public String getInterpretation() {
        return interpretation;
    }

    /**
     * 读音仮名
     */
    public String getKana() {
        return kana;
    }

    /**
     * 获取不带"-"的读音仮名
     */
    public String getKana2() {
        // Removes every hyphen. replaceAll takes a regex, and a lone "-" matches only that literal
        // character, so "ta-be-ru" becomes "taberu". Throws NullPointerException if kana has not
        // been set.
        return kana.replaceAll("-", "");
    }

    public String getOriWord() {
        return oriWord;
    }

    public PartOfSpeech getPartOfSpeech() {
        return partOfSpeech;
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

    public String getTone() {
        return tone;
    }

    public String getWord() {
        return word;
    }

    public String getWordId() {
        return wordId;
    }

    public String getWordbookId() {
        return wordbookId;
    }

    /**
     * Boolean getter named isSync here, whereas Kana uses getSync for the same flag.
     */
    public boolean isSync() {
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

    public void setExampleList(List<Example> exampleList) {
        this.exampleList = exampleList;
    }

    public void setFamiEndTime(Long famiEndTime) {
        this.famiEndTime = famiEndTime;
    }

    /**
     * Any int is accepted and nothing limits it to the 1 to 5 levels above; the default 0 is
     * already below the lowest level.
     */
    public void setFamiliarity(int familiarity) {
        this.familiarity = familiarity;
    }

    public void setInterpretation(String interpretation) {
        this.interpretation = interpretation;
    }

    public void setKana(String kana) {
        this.kana = kana;
    }

    public void setOriWord(String oriWord) {
        this.oriWord = oriWord;
    }

    public void setPartOfSpeech(PartOfSpeech partOfSpeech) {
        this.partOfSpeech = partOfSpeech;
    }

    public void setReview(Integer review) {
        this.review = review;
    }

    /**
     * Takes a boxed value, so null can be stored, and code that later unboxes it throws.
     */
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

    public void setTone(String tone) {
        this.tone = tone;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWordbookId(String wordbookId) {
        this.wordbookId = wordbookId;
    }
}
