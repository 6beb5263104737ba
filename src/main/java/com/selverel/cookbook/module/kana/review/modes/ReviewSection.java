/*
 * Base type of the review sections, each giving a title and a list of KanaReviewItem. Being
 * Serializable, it also writes any subclass fields, such as a stored item list, which must then be
 * serializable too.
 */
package com.selverel.cookbook.module.kana.review.modes;

import com.selverel.cookbook.module.kana.review.KanaReviewItem;

import java.io.Serializable;
import java.util.List;

/**
 * 片段，多个题目构成一个片段
 */

public abstract class ReviewSection implements Serializable {

    /**
     * 获取片段项列表
     *
     * @return 片段项列表
     */
    public abstract List<KanaReviewItem> getItems();

    public abstract String getTitle();

}
