/*
 * Default new-word mode: loads new words from ReciteWordManager, starts on the first page, shows
 * how many words remain to learn and pages them as ReciteCard views. Voice autoplay follows the
 * saved preference, and the completion and record activities are opened with this config's mode.
 */
package com.selverel.cookbook.module.word.recitec.config;

import android.app.Activity;
import android.content.Context;

import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recite.ReciteCompleteActivity;
import com.selverel.cookbook.module.word.recite.ReciteRecordActivity;
import com.selverel.cookbook.module.word.recitec.card.ReciteCard;
import com.selverel.cookbook.module.word.recitec.card.WordCard;

import java.util.List;

/**
 * 默认背单词
 */
public class DefaultReciteConfig extends ReciteConfig {

    @Override
    public List<Word> loadWords() {
        //加载新词
        return ReciteWordManager.getInstance().getNewWords();
    }

    @Override
    public String formatProgress(int pos, int total, int reviewedCount) {
        // Remaining count only: 20 words with 5 counted gives 15, whatever the current page.
        return "需新学 " + (total-reviewedCount);
    }

    @Override
    public int getStartIndex() {
        return 0;
    }

    @Override
    public boolean isVoiceAutoPlay(Context context) {
        // Autoplay stays on when the preference was never stored.
        return PrefUtils.getBooleanOrDefault(context, "key_voice_auto_play", true);
    }

    @Override
    public WordCard createItemView(Context context, Word word) {
        return new ReciteCard(context,word);
    }

    // 完成页面
    @Override
    public void openCompletePage(Activity activity, long startTime, int wordCount) {
        // Passes getMode(), so a subclass that does not override it still reports mode 1.
        ReciteCompleteActivity.start(activity, startTime, wordCount, 0, 1,getMode());
    }

    @Override
    public void openRecordPage(Activity activity, long startTime, int reviewedCount) {
        ReciteRecordActivity.start(activity, startTime, reviewedCount, 0, getMode());
    }

    @Override
    public int getMode() {
        return 1;
    }

    @Override
    public String getTitle() {
        return "背单词";
    }

    @Override
    public boolean shouldShowLastWord() {
        // Lets the screen show the word just left beneath the progress text.
        return true;
    }

}
