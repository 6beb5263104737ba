/*
 * Section that serves an item list handed in by the caller under a fixed title, unlike ReviewMode,
 * which builds and shuffles its own.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.KanaReviewItem;

import java.util.List;

public class ComprehensiveTest extends ReviewSection {

    private List<KanaReviewItem> items;

    public ComprehensiveTest(List<KanaReviewItem> items) {
        this.items = items;
    }

    /**
     * Returns the stored reference rather than a copy, so the caller and this section share one
     * list, and a null argument comes back as null.
     */
    @Override
    public List<KanaReviewItem> getItems() {
        return items;
    }

    @Override
    public String getTitle() {
        return "综合测试";
    }
}
