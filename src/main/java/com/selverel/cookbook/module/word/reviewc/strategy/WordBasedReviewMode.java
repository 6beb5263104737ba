/*
 * Base for modes that draw from the whole word list. loadReviewItems first filters words by start
 * time, easiness, a time window and the subclass's isExcluded hook, then splits them by whether
 * this mode's review flag is set. Unflagged words form the round; when there are none, the flagged
 * ones are cleared and reused. The subclass then supplies one question per word. Selection
 * publishes the lists to ReciteStateHolder, and submitResult flags the word and raises its
 * familiarity.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import android.content.Context;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionType;
import com.selverel.cookbook.module.word.setting.ReviewTypeStore;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.recite.ui.ReciteWordBundle;
import com.selverel.cookbook.recite.ui.ReviewFlagUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class WordBasedReviewMode extends ReviewMode {

    protected abstract QuestionType createQuestion(Word word);

    /**
     * Filled by loadReviewItems after word selection and before createQuestion runs. It is null
     * until the first load and is reloaded on every load.
     */
    protected boolean[] reviewTypeFlags;

    private List<Word> selectWords(Context context) {
        List<Word> allWords = ReciteWordManager.getInstance().getWordList();
        List<Word> todayWordList = new ArrayList<>();
        List<Word> readyList = new ArrayList<>();
        int modeFlag = getTypeFlag();
        long timeLimit = getTimeWindow(context);
        long now = TimeUtils.now();
        for (Word word : allWords) {
            // Words whose start time is zero or negative are skipped before any other test.
            if (word.getStartTime() <= 0) {
                continue;
            }
            if (ReciteWordManager.isEasy(word)) {
                continue;
            }
            // With the default window of 0, a word passes only if its start time is not earlier
            // than now. A window of -1 turns this check off.
            if (timeLimit != -1 && now - word.getStartTime() > timeLimit) {
                continue;
            }
            if (isExcluded(modeFlag, word)) {
                continue;
            }
            // Unflagged words go into this round; flagged ones are held aside for the reset below.
            if (!ReviewFlagUtils.hasFlag(word.getReview(), modeFlag)) {
                todayWordList.add(word);
            } else {
                readyList.add(word);
            }
        }
        // 全部已复习过时清除标记，重新开始
        if (todayWordList.isEmpty() && !readyList.isEmpty()) {
            // Example: three eligible words all carry the flag, so the first list is empty. Their
            // flags are cleared and all three are returned.
            ReviewFlagUtils.clearReviewFlag(readyList, modeFlag);
            todayWordList.addAll(readyList);
        }
        // The default of 1 shuffles the list; any other stored value keeps word-list order.
        int sortMode = PrefUtils.getInt2(context, "key_review_word_sort_mode", 1);
        if (sortMode == 1) {
            Collections.shuffle(todayWordList);
        }
        ReciteWordBundle bundle = new ReciteWordBundle();
        // The bundle's review-words field gets the full word list, and its all-words field gets
        // the selected list.
        bundle.setReviewWords(allWords);
        bundle.setAllWords(todayWordList);
        bundle.setCount(getTypeFlag());
        ReciteStateHolder.getInstance().setData(bundle);

        return todayWordList;
    }

    // -1 表示不限时间
    private long getTimeWindow(Context context) {
        int timeMode = PrefUtils.getInt2(context, "key_word_time_mode", 0);
        long timeLimit;
        switch (timeMode) {
            case 1:
                timeLimit = 86400000L;
                break;
            case 2:
                timeLimit = 172800000L;
                break;
            case 3:
                timeLimit = 345600000L;
                break;
            case 4:
                timeLimit = 604800000L;
                break;
            case 5:
                timeLimit = 1296000000L;
                break;
            case 6:
                timeLimit = -1;
                break;
            default:
                timeLimit = 0;
                break;
        }
        return timeLimit;
    }

    /**
     * Hook for subclasses: returning true drops the word before the flag split. The mode argument
     * receives the caller's type flag.
     */
    protected boolean isExcluded(int mode, Word word) {
        return false;
    }

    @Override
    public List<ReviewItem> loadReviewItems(Context context) {
        List<ReviewItem> result = new ArrayList<>();

        List<Word> wordList = selectWords(context);

        // Loaded after selectWords, so reviewTypeFlags is current when createQuestion runs below.
        reviewTypeFlags = ReviewTypeStore.loadReviewTypes(context, "key_other_review_type_2", "1111111");
        for (Word w : wordList) {
            ReviewItem item = new ReviewItem();
            item.setWord(w);
            item.setSchedule(createQuestion(w));
            result.add(item);
        }
        return result;
    }

    @Override
    public void submitResult(ReviewItem item) {
        // The flag goes on the item's word object. Familiarity is then that same object's value
        // plus one, not the reloaded row's, and the reloaded row must exist.
        ReviewFlagUtils.addReviewFlag(item.getWord(), getTypeFlag());

        Word word = item.getWord();
        Word newWord = ReciteWordManager.getInstance().getWordByRowId(word.getRowId());
        newWord.setFamiliarity(word.getFamiliarity() + 1);
        newWord.setFamiEndTime(TimeUtils.now());
        ReciteWordManager.getInstance().saveWord(newWord);
    }
}
