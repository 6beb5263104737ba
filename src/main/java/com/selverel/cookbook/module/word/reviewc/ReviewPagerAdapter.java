/*
 * Supplies one review card page per ReviewItem to a ViewPager. Each page's card is built by the
 * item's schedule. The adapter sets itself as the listener of every card it builds and relays the
 * four card events to a single outer listener set with setListener. The page key returned to the
 * pager is the card's root view, which keeps isViewFromObject and destroyItem working on plain
 * views.
 */
package com.selverel.cookbook.module.word.reviewc;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ReviewPagerAdapter extends PagerAdapter implements ReviewCardView.Listener {

    private ReviewCardView.Listener listener;

    /**
     * Kept by reference, not copied, so getCount reads the current size on each call.
     */
    private List<ReviewItem> items;

    public ReviewPagerAdapter(List<ReviewItem> items) {
        this.items = items;
    }

    public void setListener(ReviewCardView.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onKnown(ReviewItem reviewItem) {
        // Events raised before setListener has been called are dropped.
        if (listener != null) {
            listener.onKnown(reviewItem);
        }
    }

    @Override
    public void onAnswered(ReviewItem reviewItem) {
        if (listener != null) {
            listener.onAnswered(reviewItem);
        }
    }

    @Override
    public void onOpenRecite(ReviewItem reviewItem) {
        if (listener != null) {
            listener.onOpenRecite(reviewItem);
        }
    }

    @Override
    public void onMarkError(ReviewItem reviewItem) {
        if (listener != null) {
            listener.onMarkError(reviewItem);
        }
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
        ReviewItem reviewItem = items.get(position);
        ReviewCardView reviewCardView = reviewItem.getSchedule().createView(container.getContext(), reviewItem);
        reviewCardView.setListener(this);
        View view = reviewCardView.getView();
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the very view it added to
        // the container.
        return view == object;
    }
}
