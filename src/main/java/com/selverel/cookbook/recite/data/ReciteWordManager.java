/*
 * Builds and holds one day's recitation session for the current plan's word book, and wraps the
 * word DAO for reads and per-word updates. loadTodayWords reads the plan from RecitePlanSync,
 * loads the book's words, counts learned ones, picks new words up to the daily quota, and splits
 * started words into overdue and review lists. It then shuffles by user preference, writes the
 * counts back into the plan and passes the plan to startLearning. The lists and counters it fills
 * are shared through the singleton's getters and stay null until it has run once. Per-word
 * mutators reload the row by id, change fields and persist through saveWord, which clears the sync
 * flag.
 */
package com.selverel.cookbook.recite.data;

import android.content.Context;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.common.utils.AppStorageDirs;
import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.mine.setting.VoiceOptions;
import com.selverel.cookbook.module.word.entity.Example;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.Word;

import app.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReciteWordManager {

    /**
     * Every word of the plan's book as loaded by loadTodayWords; the review and overdue lists are
     * drawn from it.
     */
    private List<Word> wordList;
    private int recitedCount;
    private List<Word> newWords;
    private List<Word> reviewWords;
    /**
     * After loadTodayWords this is the same list object as reviewWords, not a copy, so a change to
     * one shows in the other.
     */
    private List<Word> sortedReviewWords; //过程中排完序用到的
    private int todayRecitedNum;
    private int todayNeedNum;
    private RecitePlan plan;
    /**
     * reviewNum counts every word whose elapsed time hit a review interval; reviewCount counts
     * only those whose end time differs from now, which are the ones placed in reviewWords.
     */
    private int reviewNum;
    private int reviewCount;
    /**
     * Words whose start time equals the current time and whose end time does not; filled by
     * loadTodayWords and read through getOverdueWords.
     */
    private List<Word> overdueWords;

    private static ReciteWordManager instance;

    private ReciteWordManager() {
    }

    /**
     * Lazily creates the single shared instance; synchronized so that two concurrent first calls
     * cannot create two instances.
     */
    public static synchronized ReciteWordManager getInstance() {
        if (instance == null)
            instance = new ReciteWordManager();
        return instance;
    }

    /**
     * True only when the collect value is exactly 1; a null word or a null value counts as not
     * collected.
     */
    public static boolean isCollected(Word word) {
        if (word == null)
            return false;
        if (word.getCollect() == null)
            return false;
        if (word.getCollect() == 1)
            return true;
        return false;
    }

    /**
     * True only when the easy value is exactly 1; loadTodayWords uses this to leave easy words out
     * of review.
     */
    public static boolean isEasy(Word word) {
        if (word == null)
            return false;
        if (word.getEasy() == null)
            return false;
        if (word.getEasy() == 1)
            return true;
        return false;
    }

    public List<Word> getWordList() {
        return wordList;
    }

    public RecitePlan getPlan() {
        return plan;
    }

    public List<Word> getNewWords() {
        return newWords;
    }

    public List<Word> getReviewWords() {
        return reviewWords;
    }

    public int getTodayRecitedNum() {
        return todayRecitedNum;
    }

    public int getTodayNeedNum() {
        return todayNeedNum;
    }

    public int getRecitedCount() {
        return recitedCount;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public List<Word> getSortedReviewWords() {
        return sortedReviewWords;
    }

    /**
     * Must run before the getters are used, since it fills every list and counter; it assumes
     * RecitePlanSync has a current plan.
     */
    public void loadTodayWords(Context context) {
        RecitePlan recitePlan = RecitePlanSync.getInstance().getCurrentPlan();
        // Passes 10000 and 0 through getWordsByStatus to the DAO's getAllWordsPage.
        wordList = getWordsByStatus(recitePlan.getWordBookId(), 10000, 0);
        recitedCount = (int) countWords(recitePlan.getWordBookId());
        todayRecitedNum = (int) countLearnedWords(recitePlan.getWordBookId());
        // Remaining new-word quota, clamped at zero: a daily number of 20 with 8 learned today
        // gives 12, while 25 learned gives -5 and so 0, which asks for no new words.
        int leftNewWordNum = recitePlan.getDailyWordNum() - todayRecitedNum;
        todayNeedNum = leftNewWordNum > 0 ? leftNewWordNum : 0;
        newWords = getNewWordsLimit(recitePlan.getWordBookId(), todayNeedNum);
        // Fresh lists on each call, so lists handed out by an earlier call keep their old
        // contents.
        reviewWords = new ArrayList<>();
        sortedReviewWords = new ArrayList<>();

        List<Word> tempReviewWords = new ArrayList<>();
        overdueWords = new ArrayList<>();
        List<Word> tempOverdueWords = new ArrayList<>();
        long currentTime = TimeUtils.now();
        for (Word word : wordList) {
            // Words never started (start time zero or less) or marked easy are left out of both
            // the overdue and the review lists.
            if (word.getStartTime() <= 0 || isEasy(word))
                continue;

            // Both checks below compare this millisecond difference for exact equality.
            long diff = currentTime - word.getStartTime();
            if (diff == 0) {
                //当前就记忆的，放入逾期
                if (word.getEndTime() != currentTime) {
                    word.setReviewType(0);
                    overdueWords.add(word);
                }
            }

            // review intervals: 1, 2, 4, 7 and 15 days
            if (diff == 86400000L || diff == 172800000L
                    || diff == 345600000L || diff == 604800000L
                    || diff == 1296000000L) {
                tempReviewWords.add(word);
                // A word counted for review joins the session list only when its end time is not
                // the current time; reviewNum still counts it either way.
                if (word.getEndTime() != currentTime) {
                    word.setReviewType(0);
                    tempOverdueWords.add(word);
                }
            }
        }
        List<Word> words = tempOverdueWords;

        // Only words that passed the end-time check become the session's review list.
        reviewWords.addAll(words);

        // New words are shuffled only when the stored sort mode is 1; otherwise they keep the
        // DAO's order.
        int wordSortMode = PrefUtils.getIntOrZero(context, "key_word_sort_mode");
        if (wordSortMode == 1)
            Collections.shuffle(newWords);

        // The review setting is read with 1 passed as its default, and reviews are shuffled when
        // the mode is 1.
        int reviewSortMode = PrefUtils.getInt2(context, "key_review_word_sort_mode", 1);
        if (reviewSortMode == 1)
            Collections.shuffle(reviewWords);

        sortedReviewWords = reviewWords;

        reviewNum = tempReviewWords.size();
        reviewCount = reviewWords.size();

        // Writes today's and the total counts into the plan before passing it to
        // RecitePlanSync.startLearning, and keeps it for getPlan.
        recitePlan.setTodayRecitedNum(todayRecitedNum);
        recitePlan.setTotalRecitedNum(recitedCount);
        RecitePlanSync.getInstance().startLearning(recitePlan);
        this.plan = recitePlan;
    }

    /**
     * Deletes every word row loaded for the plan's book, using the same query as loadTodayWords; a
     * null plan does nothing.
     */
    public void resetPlan(RecitePlan recitePlan) {
        if (recitePlan == null) return;

        List<Word> words = getWordsByStatus(recitePlan.getWordBookId(), 10000, 0);
        DatabaseManager.getInstance().getWordDao().deleteWords(words);
    }

    private long countWords(String wordBookId) {
        return DatabaseManager.getInstance().getWordDao().countWords(wordBookId);
    }

    public long countInBookSince(String wordBookId, long state) {
        return DatabaseManager.getInstance().getWordDao().countReviewSince(wordBookId, state);
    }

    /**
     * Passes the current time to the DAO's countLearnedSince; loadTodayWords uses the result as
     * today's learned count.
     */
    private long countLearnedWords(String wordBookId) {
        long endTime = TimeUtils.now();
        return DatabaseManager.getInstance().getWordDao().countLearnedSince(wordBookId, endTime);
    }

    /**
     * Batch update that prints and swallows any exception, so callers are not told of failures;
     * null or empty lists skip the DAO.
     */
    private void updateWords(List<Word> words) {
        if (words == null || words.isEmpty())
            return;

        try {
            DatabaseManager.getInstance().getWordDao().updateWords(words);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Word getWordByRowId(long rowId) {
        return DatabaseManager.getInstance().getWordDao().getWordById(rowId);
    }

    /**
     * Reloads the row by id, so only the collect and sync fields change on the stored copy; the
     * passed object is not modified, and a row with that id is assumed to exist.
     */
    public void clearCollect(Word holder) {
        if (holder == null)
            return;
        Word word = getWordByRowId(holder.getRowId());
        word.setCollect(0);
        word.setSync(false);
        saveWord(word);
    }

    public void saveWords(List<Word> words) {
        if (words == null || words.isEmpty())
            return;

        try {
            DatabaseManager.getInstance().getWordDao().insertWords(words);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long countWordsInBook(String bookId) {
        long count = DatabaseManager.getInstance().getWordDao().countLearned(bookId);
        return count;
    }

    public List<Word> getWordsForBook(String bookId) {
        long currentTime = TimeUtils.now();
        List<Word> words = DatabaseManager.getInstance().getWordDao().getWordsSince(bookId, currentTime);
        return words;
    }

    public List<Word> getReviewWordsPage(String bookId, int page, int pageSize) {
        return DatabaseManager.getInstance().getWordDao().getReviewWordsPage(bookId, page, pageSize);
    }

    public List<Word> getNewWordsLimit(String bookId, int limit) {
        return DatabaseManager.getInstance().getWordDao().getLearnedWords(bookId, limit);
    }

    public List<Word> getWordsWithLimit(String bookId, int limit) {
        return DatabaseManager.getInstance().getWordDao().getWordsLimit(bookId, limit);
    }

    public List<Word> getWordsPage(String bookId, int page, int pageSize) {
        return DatabaseManager.getInstance().getWordDao().getWordsPage(bookId, page, pageSize);
    }

    public List<Word> getWordsByStatus(String wordBookId, int status, int leftNewWordNum) {
        return DatabaseManager.getInstance().getWordDao().getAllWordsPage(wordBookId, status, leftNewWordNum);
    }

    /**
     * Zeroes the timing, familiarity, error and easy fields of the stored row, so with a start
     * time of zero loadTodayWords treats the word as never started.
     */
    public void resetWordProgress(Word word) {
        if (word == null) return;

        Word w = getWordByRowId(word.getRowId());
        w.setStartTime(0L);
        w.setEndTime(0L);
        w.setFamiliarity(0);
        w.setFamiEndTime(0L);
        w.setErrorTimes(0);
        w.setErrorShowTimes(0);
        w.setErrorEndTime(0L);
        w.setEasy(0);
        w.setSync(false);
        saveWord(w);
    }

    public void resetWords(List<Word> words) {
        if (words == null || words.isEmpty())
            return;

        try {
            DatabaseManager.getInstance().getWordDao().updateWords(words);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bulk form of resetWordProgress that also clears the review flags and sets the sync flag to
     * true, then writes all words in one batch through resetWords.
     */
    void resetProgress(RecitePlan plan) {
        if (plan == null)
            return;

        List<Word> words = getWordsByStatus(plan.getWordBookId(), 10000, 0);
        for (Word word : words) {
            word.setStartTime(0L);
            word.setEndTime(0L);
            word.setFamiliarity(0);
            word.setFamiEndTime(0L);
            word.setErrorTimes(0);
            word.setErrorShowTimes(0);
            word.setErrorEndTime(0L);
            word.setEasy(0);
            word.setReview(0);
            word.setSync(true);
        }
        resetWords(words);
    }

    public void setCollect(Word word) {
        if (word == null)
            return;
        word = getWordByRowId(word.getRowId());
        word.setCollect(1);
        word.setSync(false);
        saveWord(word);
    }

    public void setEasy(Word word) {
        if (word == null)
            return;
        word = getWordByRowId(word.getRowId());

        word.setEasy(1);
        word.setSync(false);
        saveWord(word);
    }

    public List<Word> getWordsByFlag(String bookId, int flag, int limit) {
        return DatabaseManager.getInstance().getWordDao().getWordsByStatus(bookId, flag, limit);
    }

    public List<Word> getWordsByReview(String bookId, int review, int limit) {
        return DatabaseManager.getInstance().getWordDao().getNewWords(bookId, review, limit);
    }

    public List<Word> getWordsBefore(String bookId, long time) {
        return DatabaseManager.getInstance().getWordDao().getWordsSince(bookId, time);
    }

    public List<Word> getWordsByLevel(String bookId, int finishLevel, int limit) {
        return DatabaseManager.getInstance().getWordDao().getLearnedWordsPage(bookId, finishLevel, limit);
    }

    /**
     * Stamps the reloaded row with the current time as its start and sets easy to 1, so isEasy
     * holds and loadTodayWords then skips the word.
     */
    public void startLearning(Word word) {
        if (word == null) return;

        word = getWordByRowId(word.getRowId());
        word.setStartTime(TimeUtils.now());
        word.setEasy(1);

        saveWord(word);
    }

    /**
     * Every single-word write goes through here; it clears the sync flag before updating, and it
     * prints any exception rather than rethrowing it.
     */
    public void saveWord(Word word) {
        if (word == null) return;

        try {
            word.setSync(false);
            DatabaseManager.getInstance().getWordDao().updateWord(word);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<Word> getOverdueWords() {
        return overdueWords;
    }

    /**
     * Deletes cached audio for one word and its examples for every speaker and speech-rate pair,
     * in both the regular and the temp directories.
     */
    public static void deleteWordFiles(Context context, Word word) {
        List<String> speakerNames = new ArrayList<>();
        // Builds names as speaker plus "_" plus rate, so speaker S with rate R gives S_R; each
        // name selects a subdirectory and is appended to the id before hashing.
        for (String speakerName : VoiceOptions.getSpeakerNames()) {
            for (String speechRate : VoiceOptions.getSpeechRates()) {
                speakerNames.add(speakerName + "_" + speechRate);
            }
        }
        for (String speakerName : speakerNames) {
            //单词语音
            File wordDir = AppStorageDirs.getWordDir(context, word.getWordbookId(), speakerName);
            File wordFile = new File(wordDir, Md5Util.md5(word.getWordId() + speakerName));
            // Only existing, readable regular files are deleted; the delete result is ignored, so
            // a failed delete goes unreported.
            if (wordFile.exists() && wordFile.isFile() && wordFile.canRead())
                wordFile.delete();
            wordDir = AppStorageDirs.getTempWordDir(context, word.getWordbookId(), speakerName);
            wordFile = new File(wordDir, Md5Util.md5(word.getWordId() + speakerName));
            if (wordFile.exists() && wordFile.isFile() && wordFile.canRead())
                wordFile.delete();

            //例句语音
            for (Example example : word.getExampleList()) {
                // Example audio is keyed by the example id instead of the word id; the loop
                // assumes getExampleList returns a non-null list.
                File exampleDir = AppStorageDirs.getVoiceExampleDir(context, word.getWordbookId(), speakerName);
                File exampleFile = new File(exampleDir, Md5Util.md5(example.getExId() + speakerName));
                if (exampleFile.exists() && exampleFile.isFile() && exampleFile.canRead())
                    exampleFile.delete();
                exampleDir = AppStorageDirs.getVoiceTempExampleDir(context, word.getWordbookId(), speakerName);
                exampleFile = new File(exampleDir, Md5Util.md5(example.getExId() + speakerName));
                if (exampleFile.exists() && exampleFile.isFile() && exampleFile.canRead())
                    exampleFile.delete();
            }
        }
    }
}
