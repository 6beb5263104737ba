/*
 * Feeds the review pager, with each page built on demand by its item's question strategy. The
 * adapter listens to every page it creates and forwards right and wrong answers to one outer
 * listener. Because of this, pages never hold a reference to the screen.
 */
package com.selverel.cookbook.module.kana.review;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selverel.cookbook.module.kana.review.question.KanaQuestionStrategy;

import java.util.List;

public class KanaReviewAdapter extends PagerAdapter implements KanaReviewItemView.ReviewItemListener {

    private List<KanaReviewItem> items;
    private KanaReviewItemView.ReviewItemListener listener;

    /**
     * The list is held, not copied, and getCount and instantiateItem read it live.
     */
    public KanaReviewAdapter(List<KanaReviewItem> items) {
        this.items = items;
    }

    public void setListener(KanaReviewItemView.ReviewItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onWrong(KanaReviewItem item) {
        // Answers that arrive before setListener is called are dropped.
        if (listener != null) {
            listener.onWrong(item);
        }
    }

    @Override
    public void onRight(KanaReviewItem item) {
        if (listener != null) {
            listener.onRight(item);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root View as its key, so the key and the view are the
        // same object.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        KanaReviewItem item = items.get(position);
        KanaQuestionStrategy reviewMode = item.getKanaType();
        // createReview runs on every instantiation, so a page removed in destroyItem is built
        // again from scratch when it returns on screen.
        KanaReviewItemView itemView = reviewMode.createReview(container.getContext(), item);
        // The adapter, not the screen, listens to each page and relays answers through onRight and
        // onWrong above.
        itemView.setListener(this);
        View view = itemView.getView();
        container.addView(view);
        return view;
    }
}
