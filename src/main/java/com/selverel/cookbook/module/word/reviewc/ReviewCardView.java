/*
 * Base for one review card: the constructor inflates the subclass layout and calls initView.
 * Subclasses report the user's choice through the notify methods to a single Listener, which
 * WordReviewActivity implements.
 */
package com.selverel.cookbook.module.word.reviewc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selverel.cookbook.module.word.common.WordVoiceDownloader;

public abstract class ReviewCardView {

    protected ReviewItem item;
    protected Context context;
    protected View view;

    public interface Listener {
        void onKnown(ReviewItem item);

        void onAnswered(ReviewItem item);

        void onOpenRecite(ReviewItem item);

        void onMarkError(ReviewItem item);
    }

    private Listener listener;

    /**
     * getLayoutId and initView run inside this constructor, before any subclass constructor body,
     * so fields a subclass assigns there are not yet set when they run.
     */
    protected ReviewCardView(Context context, ReviewItem item) {
        this.context = context;
        this.item = item;
        view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initView();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Init views
     */
    protected abstract void initView();

    /**
     * @return view layout resource id
     */
    protected abstract int getLayoutId();

    public View getView() {
        return view;
    }

    /**
     * Every notify method is a no-op until setListener has been called.
     */
    protected void notifyKnown() {
        if (listener != null) {
            listener.onKnown(item);
        }
    }

    protected void notifyOpenRecite() {
        if (listener != null) {
            listener.onOpenRecite(item);
        }
    }

    protected void notifyError() {
        if (listener != null) {
            listener.onMarkError(item);
        }
    }

    protected void notifyAnswered() {
        if (listener != null) {
            listener.onAnswered(item);
        }

    }

    /**
     * Only plays the card word's voice through WordVoiceDownloader.
     */
    protected void openDetail() {
        WordVoiceDownloader.playWordVoice(context, item.getWord());
    }
}
