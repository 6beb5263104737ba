/*
 * Section that serves the item list passed to its constructor under a fixed title, rather than
 * building one as ReviewMode does.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.KanaReviewItem;

import java.util.List;

/**
 * 错题练习
 */

public class MistakesSection extends ReviewSection {

    private List<KanaReviewItem> items;

    public MistakesSection(List<KanaReviewItem> items) {
        this.items = items;
    }

    /**
     * Hands back the same list object it was given, not a copy, so changes made by the caller are
     * seen here and null stays null.
     */
    @Override
    public List<KanaReviewItem> getItems() {
        return items;
    }

    @Override
    public String getTitle() {
        return "错过的假名练习";
    }
}
