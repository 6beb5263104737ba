/*
 * Base for a word card: the constructor stores the context and word, inflates the subclass's
 * layout and runs initViews. The card forwards next, easy and back events to an optional
 * CardListener, and plays the word's voice through WordVoiceDownloader.
 */
package com.selverel.cookbook.module.word.recitec.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;

public abstract class WordCard {

    protected Word word;
    private CardListener listener;
    protected Context context;
    protected View view;

    protected WordCard(Context context, Word word) {
        this.context = context;
        this.word = word;
        // getLayoutId and initViews run here, before the subclass constructor body. Subclasses may
        // use context and word there, but any subclass field initializer runs afterwards and
        // overwrites what initViews set.
        view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        initViews();
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public View getView() {
        return view;
    }

    protected void openNewWord() {
        WordVoiceDownloader.playWordVoice(context, word);
    }

    protected void notifyNext() {
        // The listener is optional; with none set, these notify methods do nothing.
        if (listener != null) {
            listener.onNext(word);
        }
    }

    protected void notifyEasy() {
        if (listener != null) {
            listener.onEasy(word);
        }
    }

    protected void notifyBack() {
        if (listener != null) {
            listener.onBack(word);
        }
    }

    public interface CardListener {
        void onNext(Word word);

        void onEasy(Word word);

        void onBack(Word word);
    }
}
