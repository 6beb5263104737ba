/*
 * Strategy for WordReciteActivity: each mode-specific choice is an abstract method here. It is
 * Serializable because it travels as an Intent extra, so subclasses must keep only serializable
 * state.
 */
package com.selverel.cookbook.module.word.recitec.config;

import android.app.Activity;
import android.content.Context;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recitec.card.WordCard;

import java.io.Serializable;
import java.util.List;

public abstract class ReciteConfig implements Serializable {
    /**
     * Called once when the pager is built; the returned list is both paged and counted toward
     * completion.
     */
    public abstract List<Word> loadWords();

    //进度条展示格式
    //pos:viewpager中的位置，total单词总数，
    public abstract String formatProgress(int pos, int total, int reviewedCount);

    public abstract boolean isVoiceAutoPlay(Context context);

    /**
     * Pager page opened first; only values above 0 cause a jump.
     */
    public abstract int getStartIndex();

    //创建视图
    public abstract WordCard createItemView(Context context, Word word);

    //完成页面
    public abstract void openCompletePage(Activity activity, long startTime, int wordCount);

    //记录页面
    public abstract void openRecordPage(Activity activity, long startTime, int position);

    public abstract int getMode();

    //标题
    public abstract String getTitle();

    /**
     * True makes the last-word line visible.
     */
    public abstract boolean shouldShowLastWord();
}
