/*
 * Browsing mode for an existing word list opened at a chosen index: NewWordCard pages, no
 * autoplay, no last-word line and a progress text showing only the current position. Leaving
 * closes the screen with RESULT_OK instead of opening a record page.
 */
package com.selverel.cookbook.module.word.recitec.config;

import android.app.Activity;
import android.content.Context;

import com.selverel.cookbook.recite.data.WordCache;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recitec.card.NewWordCard;
import com.selverel.cookbook.module.word.recitec.card.WordCard;

import java.util.List;

public class DetailReciteConfig extends ReciteConfig {

    /**
     * Index of the first page shown; 0 or below keeps the pager on the first word.
     */
    private int startIndex;

    public DetailReciteConfig(List<Word> words,int startIndex){
        // The list goes to the WordCache singleton rather than a field, so it is not serialized
        // into the Intent extra; loadWords reads it back, so the cache must still hold it when the
        // screen builds.
        WordCache.getInstance().setWords(words);
        this.startIndex = startIndex;
    }

    @Override
    public List<Word> loadWords() {
        return WordCache.getInstance().getWords();
    }

    @Override
    public String formatProgress(int pos, int total, int reviewedCount) {
        // pos arrives already one-based, so page index 3 shows 4.
        return "当前显示 " +(pos) ;
    }

    @Override
    public int getStartIndex() {
        return startIndex;
    }

    @Override
    public boolean isVoiceAutoPlay(Context context) {
        return false;
    }

    @Override
    public WordCard createItemView(Context context, Word word) {
        return new NewWordCard(context,word);
    }

    @Override
    public void openCompletePage(Activity activity, long startTime, int wordCount) {
    }

    @Override
    public void openRecordPage(Activity activity,long startTime,int position) {
        // -1 is RESULT_OK, returned to whichever screen started this one before it closes.
        activity.setResult(-1);

        activity.finish();
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "单词详情";
    }

    @Override
    public boolean shouldShowLastWord() {
        return false;
    }

}
