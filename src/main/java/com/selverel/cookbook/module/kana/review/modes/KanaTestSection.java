/*
 * Section that returns the item list passed to its constructor under a fixed title, with no
 * building or shuffling of its own.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.KanaReviewItem;

import java.util.List;

public class KanaTestSection extends ReviewSection {

    private List<KanaReviewItem> items;

    public KanaTestSection(List<KanaReviewItem> items) {
        this.items = items;
    }

    /**
     * The list is returned as stored, not copied, so edits by either side show in both, and null
     * passes through unchanged.
     */
    @Override
    public List<KanaReviewItem> getItems() {
        return items;
    }

    @Override
    public String getTitle() {
        return "假名测试";
    }
}
