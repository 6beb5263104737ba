package com.selverel.cookbook.common.utils.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards taken from an Adapter: item 0 lies on top and at most maxVisible items are
 * shown. The top card follows a horizontal drag; let go past a quarter of the width it flies out
 * to that side, and the listener hears of the exit, is asked to remove item 0 from the adapter,
 * and then hears how many items are left once minStack or fewer remain.
 */
public class SwipeAdapterView extends FrameLayout {

    public interface OnFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent, float deg);
    }

    private final int touchSlop;
    private Adapter adapter;
    private OnFlingListener listener;
    private int maxVisible = 4;
    private int minStack = 6;
    private View topCard;
    private float downX;
    private float downY;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }

        @Override
        public void onInvalidated() {
            layoutCards();
        }
    };

    public SwipeAdapterView(Context context) {
        this(context, null);
    }

    public SwipeAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        layoutCards();
    }

    public void setFlingListener(OnFlingListener listener) {
        this.listener = listener;
    }

    public void setMaxVisible(int maxVisible) {
        this.maxVisible = maxVisible;
        layoutCards();
    }

    public void setMinStackInAdapter(int minStack) {
        this.minStack = minStack;
    }

    /**
     * Rebuilds the stack from the adapter; the first item is added last so that it lies on top.
     */
    private void layoutCards() {
        removeAllViews();
        topCard = null;
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), maxVisible);
        for (int i = count - 1; i >= 0; i--) {
            topCard = adapter.getView(i, null, this);
            addView(topCard);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (topCard == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (topCard == null) return false;
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float progress = getWidth() > 0 ? Math.max(-1f, Math.min(1f, 2 * dx / getWidth())) : 0;
                topCard.setTranslationX(dx);
                topCard.setTranslationY(ev.getY() - downY);
                topCard.setRotation(15 * progress);
                if (listener != null) listener.onScroll(progress, topCard.getRotation());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (Math.abs(dx) > getWidth() / 4f) {
                    flingTopCard(dx < 0);
                } else {
                    topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200);
                    if (listener != null) listener.onScroll(0, 0);
                }
                break;
        }
        return true;
    }

    private void flingTopCard(final boolean toLeft) {
        final View card = topCard;
        final Object item = adapter.getItem(0);
        // No drag starts on a card that is already leaving.
        topCard = null;
        float distance = 1.5f * Math.max(getWidth(), card.getWidth());
        card.animate().translationX(toLeft ? -distance : distance).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            // Nobody removes the item, so the card comes back.
                            layoutCards();
                            return;
                        }
                        if (toLeft) {
                            listener.onLeftCardExit(item);
                        } else {
                            listener.onRightCardExit(item);
                        }
                        listener.removeFirstObjectInAdapter();
                        if (adapter.getCount() <= minStack) {
                            listener.onAdapterAboutToEmpty(adapter.getCount());
                        }
                    }
                });
    }
}
