/*
 * Covers a page with a progress bar, icon, title and description, all built in code and hidden at
 * first. Every show method goes through one private show() that makes the view visible, clears the
 * error flag and fills the four children. showError then sets the flag, so only a tap in the error
 * state reaches the retry listener. setTips stores the empty-state icon and texts, and showEmpty
 * reuses them.
 */
package com.selverel.cookbook.common.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page while it loads, when it failed (a tap retries) or when it has nothing to show.
 */
public class PageTipsView extends LinearLayout {

    private final ProgressBar progress;
    private final ImageView icon;
    private final TextView title;
    private final TextView desc;
    /**
     * 0 means no icon, and show() hides the icon view in that case.
     */
    private int emptyIcon;
    private String emptyTitle = "这里空空如也～";
    private String emptyDesc = "";
    private OnRetryClickListener listener;
    /**
     * True only from showError until the next show call; it decides whether a tap retries.
     */
    private boolean error;

    /** Callers override one of the two; a tap on the error calls onRetryClick. */
    public interface OnRetryClickListener {
        /**
         * The default chain means a caller can implement only onRetry; a caller that overrides
         * onRetryClick bypasses onRetry.
         */
        default void onRetryClick() {
            onRetry();
        }

        default void onRetry() {
        }
    }

    public PageTipsView(Context context) {
        this(context, null);
    }

    public PageTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        icon = new ImageView(context);
        title = new TextView(context);
        desc = new TextView(context);
        title.setGravity(Gravity.CENTER);
        desc.setGravity(Gravity.CENTER);
        addView(progress);
        addView(icon);
        addView(title);
        addView(desc);
        // Taps while loading or in the empty state do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (error && listener != null) {
                    listener.onRetryClick();
                }
            }
        });
        // Stays hidden until one of the show methods is called.
        setVisibility(GONE);
    }

    private void show(boolean loading, int iconRes, String titleText, String descText) {
        setVisibility(VISIBLE);
        // Reset before every state is shown, so leaving the error state also stops taps from
        // retrying.
        error = false;
        progress.setVisibility(loading ? VISIBLE : GONE);
        // With iconRes 0, as in loading and error, the icon view is removed from the layout.
        icon.setVisibility(iconRes != 0 ? VISIBLE : GONE);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        title.setText(titleText);
        desc.setText(descText);
    }

    public void showLoading() {
        show(true, 0, "正在加载...", "");
    }

    public void showError() {
        show(false, 0, "加载失败了~", "点击重试");
        // Has to come after show(), which has just set error to false.
        error = true;
    }

    public void showEmpty() {
        show(false, emptyIcon, emptyTitle, emptyDesc);
    }

    /**
     * Just hides the view; the error flag may stay true, but a gone view receives no taps.
     */
    public void showContent() {
        setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Stores the empty-state content without showing it; the next showEmpty uses it.
     */
    public void setTips(int iconRes, String titleText, String descText) {
        emptyIcon = iconRes;
        emptyTitle = titleText;
        emptyDesc = descText;
    }

    public void showTips(int iconRes, String titleText, String descText) {
        setTips(iconRes, titleText, descText);
        showEmpty();
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.listener = listener;
    }
}
