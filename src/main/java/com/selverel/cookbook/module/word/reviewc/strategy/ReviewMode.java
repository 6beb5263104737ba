/*
 * Abstract contract for a review mode: a type flag, loading of review items from a Context,
 * per-item result submission, a display sort index and a title. It is Serializable, so
 * non-transient subclass fields must be serializable as well.
 */
package com.selverel.cookbook.module.word.reviewc.strategy;

import android.content.Context;

import com.selverel.cookbook.module.word.reviewc.ReviewItem;

import java.io.Serializable;
import java.util.List;

/**
 * 复习模式
 *
 */
public abstract class ReviewMode implements Serializable{

    public abstract int getTypeFlag();

    public abstract List<ReviewItem> loadReviewItems(Context context);

    public abstract void submitResult(ReviewItem item);

    /**
     * 返回显示排序号
     */
    public abstract int getSortIndex();

    /**
     * 返回显示名称
     */
    public abstract String getTitle();
}
