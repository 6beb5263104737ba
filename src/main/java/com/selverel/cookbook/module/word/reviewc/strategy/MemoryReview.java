/*
 * Review mode that turns a fetched word list into review items, each with a question type picked
 * by QuestionFactory from the memory-review type settings, and that raises the stored word's
 * familiarity on each submitted result. Subclasses change only the source list, by overriding
 * fetchWords. Loading applies no review-flag filtering, shuffling or time window, and it publishes
 * the word lists to ReciteStateHolder as a side effect.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import android.content.Context;

import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.selverel.cookbook.module.word.reviewc.question.type.QuestionFactory;
import com.selverel.cookbook.module.word.setting.ReviewTypeStore;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.recite.ui.ReciteWordBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记忆复习
 *
 */
public class MemoryReview extends ReviewMode {

    @Override
    public int getTypeFlag() {
        return 4096;
    }

    @Override
    public List<ReviewItem> loadReviewItems(Context context) {
        List<ReviewItem> items = new ArrayList<>();
        List<Word> wordList = fetchWords();
        // Reads its own preference key, separate from the key the word-based modes and WordReview
        // use.
        boolean[] typeFlags = ReviewTypeStore.loadReviewTypes(context, "key_memory_review_type_2", "1110000");
        for (Word w : wordList) {
            ReviewItem item = new ReviewItem();
            item.setWord(w);
            item.setSchedule(QuestionFactory.pickQuestionType(w, typeFlags));
            items.add(item);
        }
        ReciteWordBundle bundle = new ReciteWordBundle();
        bundle.setReviewWords(ReciteWordManager.getInstance().getWordList());
        bundle.setAllWords(wordList);
        // The bundle's count field receives the type flag, which is 4096 here and in subclasses
        // that do not override it.
        bundle.setCount(getTypeFlag());
        ReciteStateHolder.getInstance().setData(bundle);
        return items;
    }

    @Override
    public void submitResult(ReviewItem item) {

        Word word = item.getWord();
        Word newWord = ReciteWordManager.getInstance().getWordByRowId(word.getRowId());
        // Familiarity is taken from the freshly loaded word plus one, unlike WordBasedReviewMode,
        // which adds one to the item's copy. This mode sets EndTime rather than FamiEndTime and
        // adds no review flag.
        newWord.setFamiliarity(newWord.getFamiliarity() + 1);
        newWord.setEndTime(TimeUtils.now());
        ReciteWordManager.getInstance().saveWord(newWord);
    }

    @Override
    public int getSortIndex() {
        return 14;
    }

    @Override
    public String getTitle() {
        return "记忆复习";
    }

    /**
     * Hook for the source list; the default returns ReciteWordManager's review words.
     */
    protected List<Word> fetchWords() {
        return ReciteWordManager.getInstance().getReviewWords();
    }
}
