/*
 * Review mode over an explicit word list: the constructor shuffles the list and stores it in the
 * WordCache singleton, and loadReviewItems later reads a copy of that cache. Loading drops words
 * according to the collect-only and no-easy preferences and keeps those without this mode's review
 * flag. When every remaining word carries the flag, it clears the flags and falls back to the
 * flagged words. Each word gets a question type from QuestionFactory, the lists are published to
 * ReciteStateHolder, and submitResult flags the word and raises its familiarity.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import android.content.Context;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionFactory;
import com.selverel.cookbook.module.word.setting.ReviewTypeStore;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.data.WordCache;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.recite.ui.ReciteWordBundle;
import com.selverel.cookbook.recite.ui.ReviewFlagUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单词复习
 *
 */
public class WordReview extends ReviewMode {

    public WordReview(List<Word> words) {
        // Shuffles the caller's list in place, so the caller sees the new order. An unmodifiable
        // list with more than one element makes shuffle throw.
        Collections.shuffle(words);
        WordCache.getInstance().setWords(words);
    }

    @Override
    public int getTypeFlag() {
        return 16384;
    }

    @Override
    public List<ReviewItem> loadReviewItems(Context context) {
        List<ReviewItem> items = new ArrayList<>();
        List<Word> wordList;
        // A missing cache gives an empty list. Otherwise the copy keeps the cached list unchanged
        // by the removals below.
        if (WordCache.getInstance().getWords() == null) {
            wordList = new ArrayList<>();
        } else {
            wordList = new ArrayList<>(WordCache.getInstance().getWords());
        }
        List<Word> readyList = new ArrayList<>();
        // Both filters default to off, so without stored preferences every cached word passes.
        boolean onlyCollect = PrefUtils.getBooleanOrDefault(context, "key_only_collect_review", false);
        boolean noEasy = PrefUtils.getBooleanOrDefault(context, "key_no_easy_review", false);
        // Walks backwards so remove(i) never shifts an index still to be visited; removals change
        // only this copy of the cached list.
        for (int i = wordList.size() - 1; i >= 0; --i) {
            Word word = wordList.get(i);
            if (onlyCollect && !ReciteWordManager.isCollected(word)) {
                wordList.remove(i);
                continue;
            }
            if (noEasy && ReciteWordManager.isEasy(word)) {
                wordList.remove(i);
                continue;
            }
        }
        if (!wordList.isEmpty()) {
            // Walks backwards like the loop above, moving each word that already has this mode's
            // flag into readyList.
            for (int i = wordList.size() - 1; i >= 0; --i) {
                Word word = wordList.get(i);
                if (ReviewFlagUtils.hasFlag(word.getReview(), getTypeFlag())) {
                    readyList.add(word);
                    wordList.remove(i);
                }
            }
            // 全部已复习过时清除标记，重新开始
            if (wordList.isEmpty() && !readyList.isEmpty()) {
                // readyList is in reverse cache order: a cache of A, B and C, all flagged, gives
                // C, B, A. That becomes the order of the items.
                ReviewFlagUtils.clearReviewFlag(readyList, getTypeFlag());
                wordList.addAll(readyList);
            }
        }
        // Uses the same preference key as the word-based modes, not the memory-review key.
        boolean[] reviewType = ReviewTypeStore.loadReviewTypes(context, "key_other_review_type_2", "1111111");
        for (Word w : wordList) {
            ReviewItem item = new ReviewItem();
            item.setWord(w);
            item.setSchedule(QuestionFactory.pickQuestionType(w, reviewType));
            items.add(item);
        }

        ReciteWordBundle bundle = new ReciteWordBundle();
        // The bundle gets the manager's full word list and the filtered list. Count gets type flag
        // 16384, which ErrorWordReview inherits as well.
        bundle.setReviewWords(ReciteWordManager.getInstance().getWordList());
        bundle.setAllWords(wordList);
        bundle.setCount(getTypeFlag());
        ReciteStateHolder.getInstance().setData(bundle);

        return items;
    }

    @Override
    public void submitResult(ReviewItem item) {
        ReviewFlagUtils.addReviewFlag(item.getWord(), getTypeFlag());

        Word word = item.getWord();
        Word newWord = ReciteWordManager.getInstance().getWordByRowId(word.getRowId());
        // Familiarity is the item's word value plus one. The reloaded row must exist because it is
        // used without a check.
        newWord.setFamiliarity(word.getFamiliarity() + 1);
        newWord.setFamiEndTime(TimeUtils.now());
        ReciteWordManager.getInstance().saveWord(newWord);
    }

    @Override
    public int getSortIndex() {
        return 16;
    }

    @Override
    public String getTitle() {
        return "单词复习";
    }
}
