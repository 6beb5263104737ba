/*
 * Treats a word's review value as a bit set, with null read as 0. Adding a flag ORs it in and
 * saves that word; clearing masks the bits out across a list, then writes it in one batch through
 * resetWords.
 */
package com.selverel.cookbook.recite.ui;

import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.module.word.entity.Word;

import java.util.List;

public class ReviewFlagUtils {

    public static void addReviewFlag(Word word, int flag) {
        Integer review = word.getReview();
        if (review == null) review = 0;
        review |= flag;
        word.setReview(review);
        ReciteWordManager.getInstance().saveWord(word);
    }

    public static void clearReviewFlag(List<Word> words, int flag) {
        for (Word word : words) {
            Integer review = word.getReview();
            if (review == null) review = 0;
            review &= ~flag;
            word.setReview(review);
        }
        ReciteWordManager.getInstance().resetWords(words);
    }

    /**
     * All bits of the flag must be set: review 5 with flag 4 gives true, with flag 6 gives false,
     * and flag 0 always gives true.
     */
    public static boolean hasFlag(Integer review, int flag) {
        if (review == null) review = 0;
        if ((review & flag) == flag)
            return true;
        return false;
    }

}
