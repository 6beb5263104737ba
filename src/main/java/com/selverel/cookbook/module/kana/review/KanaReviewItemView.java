/*
 * Base class of a single review page. The constructor inflates the subclass layout and then calls
 * initView, so subclasses wire their widgets in initView rather than in their own constructors.
 * Subclasses report results through onCorrect and onWrong. These update the kana's familiarity or
 * error counter before notifying the listener.
 */
package com.selverel.cookbook.module.kana.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import app.util.ToastUtil;

import com.selverel.cookbook.recite.data.KanaHelper;
import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;

/**
 * 假名练习的每个item
 */
public abstract class KanaReviewItemView {

    protected Context context;
    protected View view;
    protected KanaReviewItem item;
    private ReviewItemListener listener;

    protected KanaReviewItemView(Context context, KanaReviewItem item) {
        // The application context is kept for toasts and prompts, while the inflation below uses
        // the context that was passed in.
        this.context = context.getApplicationContext();
        this.item = item;
        this.view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        // This runs inside the base constructor, before any subclass field initializers, so
        // initView may rely only on context, view and item.
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * 记录答对，并通知回调
     */
    protected void onCorrect() {
        // The counter is updated before the listener runs, and it is updated even when no listener
        // is set.
        KanaHelper.increaseFamiliarity(item.getKana());
        if (listener != null) {
            listener.onRight(item);
        }
    }

    /**
     * 记录答错，并通知回调
     */
    protected void onWrong() {
        KanaHelper.increaseErrorTimes(item.getKana());
        if (listener != null) {
            listener.onWrong(item);
        }

    }

    public View getView() {
        return view;
    }

    public void setListener(ReviewItemListener listener) {
        this.listener = listener;
    }

    public interface ReviewItemListener {
        void onWrong(KanaReviewItem item);

        void onRight(KanaReviewItem item);
    }

    protected void showAnswer() {
        // The answer string comes from the strategy, the same value that choice panels compare a
        // tapped option against.
        ToastUtil.showToast(context, "正确答案是 " + item.getKanaType().getAnswer(item));
    }

    /**
     * 播放当前假名音频
     */
    protected void playSound() {
        KanaAudioPlayer.getInstance().setPlaylist(new String[]{item.getKana().getRomaji()});
        KanaAudioPlayer.getInstance().playFromStart();
    }

}
