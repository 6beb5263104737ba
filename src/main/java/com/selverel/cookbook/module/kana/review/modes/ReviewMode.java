/*
 * Builds the question list for the concrete modes by reading three kana lists from the
 * KanaRepository singleton in a fixed order. It wraps each entry in a KanaReviewItem with a
 * position number and a strategy from the subclass's createQuestionType, then shuffles the result.
 * Subclasses supply only that strategy and a title.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.data.KanaRepository;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 表示练习模式
 */

public abstract class ReviewMode extends ReviewSection {

    @Override
    public List<KanaReviewItem> getItems() {
        List<KanaReviewItem> items = new ArrayList<KanaReviewItem>();

        // 清音
        for (KanaEntry entry : KanaRepository.getInstance().getSeionListCompact()) {
            KanaReviewItem reviewItem = new KanaReviewItem();
            // createQuestionType runs once per item, so each item holds its own strategy instance
            // instead of sharing one.
            reviewItem.setKanaType(createQuestionType());
            reviewItem.setKana(entry);
            // Every entry of the compact list gets position 0.
            reviewItem.setPosition(0);
            items.add(reviewItem);
        }

        // 浊音、半浊音
        List<KanaEntry> dakuonList = KanaRepository.getInstance().getDakuonList();
        for (int i = 0, dakuonListSize = dakuonList.size(); i < dakuonListSize; i++) {
            KanaReviewItem reviewItem = new KanaReviewItem();
            reviewItem.setKanaType(createQuestionType());
            reviewItem.setKana(dakuonList.get(i));
            // Position follows the dakuon index in blocks of five: 0–4 give 1, 5–9 give 2, 10–14
            // give 3, 15–19 give 1 again, and 20 onward give 4, so index 17 gets 1.
            if (i < 5) {
                reviewItem.setPosition(1);
            } else if (i < 10) {
                reviewItem.setPosition(2);
            } else if (i < 15) {
                reviewItem.setPosition(3);
            } else if (i < 20) {
                reviewItem.setPosition(1);
            } else {
                reviewItem.setPosition(4);
            }
            items.add(reviewItem);
        }

        // 拗音
        List<KanaEntry> youonList = KanaRepository.getInstance().getYouonList();
        for (int i = 0, youonListSize = youonList.size(); i < youonListSize; i++) {
            KanaReviewItem reviewItem = new KanaReviewItem();
            reviewItem.setKanaType(createQuestionType());
            reviewItem.setKana(youonList.get(i));
            // Youon indices 0–20 give 5, 21–29 give 6, and 30 onward give 7, so index 25 gets 6.
            if (i < 21) {
                reviewItem.setPosition(5);
            } else if (i < 30) {
                reviewItem.setPosition(6);
            } else {
                reviewItem.setPosition(7);
            }
            items.add(reviewItem);
        }

        // Positions were set from repository order before this step, so shuffling changes only the
        // order; each call returns a new list in a new order.
        Collections.shuffle(items);

        return items;
    }

    /**
     * 创建问题类型
     *
     * @return 问题类型
     */
    protected abstract KanaQuestionStrategy createQuestionType();

}
