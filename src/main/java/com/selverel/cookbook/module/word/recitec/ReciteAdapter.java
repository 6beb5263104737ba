/*
 * Pages one WordCard per word in a ViewPager, building each card through the ReciteConfig and
 * using the card's own view as the page key. It also listens to every card it creates and passes
 * easy, next and back events on to one outer listener, so the screen only needs to register with
 * the adapter.
 */
package com.selverel.cookbook.module.word.recitec;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recitec.card.WordCard;
import com.selverel.cookbook.module.word.recitec.config.ReciteConfig;

import java.util.List;

public class ReciteAdapter extends PagerAdapter implements WordCard.CardListener {
    private List<Word> words;
    /**
     * Receives the forwarded card events; until setListener is called it stays null and those
     * events are dropped.
     */
    private WordCard.CardListener listener;
    private ReciteConfig config;

    public ReciteAdapter(List<Word> words,ReciteConfig config) {
        this.words = words;
        this.config = config;
    }

    @Override
    public void onEasy(Word word) {
        if (listener != null) {
            listener.onEasy(word);
        }
    }

    public void setListener(WordCard.CardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(Word word) {
        if (listener != null) {
            listener.onNext(word);
        }
    }

    @Override
    public void onBack(Word word) {
        if(listener != null){
            listener.onBack(word);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return words.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WordCard v = config.createItemView(container.getContext(),words.get(position));
        v.setListener(this);
        View view = v.getView();
        container.addView(view);
        // Returning the view itself makes isViewFromObject a plain identity check and lets
        // destroyItem remove it by casting.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
