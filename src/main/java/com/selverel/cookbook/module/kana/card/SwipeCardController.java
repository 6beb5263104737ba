/*
 * Builds and drives the swipe card stack inside a container. setCards discards any earlier stack,
 * wraps the given list in a new CardStackAdapter and a new SwipeAdapterView, and plays the top
 * card's sound. Each swipe removes the top entry from that same list and plays the next entry.
 * When the adapter reports that no items are left, the optional listener is told.
 */
package com.selverel.cookbook.module.kana.card;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.selverel.cookbook.common.utils.view.swipe.SwipeAdapterView;
import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.selverel.cookbook.module.kana.data.KanaEntry;

import java.util.List;

public class SwipeCardController {

    public interface CardSwipeListener {
        void onFirstCardSwiped();
    }

    private Activity activity;
    private RelativeLayout container;
    private CardSwipeListener listener;

    private CardStackAdapter adapter;

    SwipeCardController(Activity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * This reads the adapter, so it only runs after setCards has created one, and an empty deck
     * plays nothing.
     */
    private void playFirstCardAudio() {
        if (!adapter.isEmpty()) {
            KanaAudioPlayer.getInstance().setPlaylist(new String[] {adapter.getItem(0).getRomaji()});
            KanaAudioPlayer.getInstance().playFromStart();
        }
    }

    void setListener(CardSwipeListener listener) {
        this.listener = listener;
    }

    public void setCards(List<KanaEntry> entries) {
        // Clearing first keeps a single stack view in the container, however often the deck is
        // switched.
        container.removeAllViews();
        adapter = new CardStackAdapter(entries);
        SwipeAdapterView swipeAdapterView = new SwipeAdapterView(activity);
        swipeAdapterView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(swipeAdapterView);
        swipeAdapterView.setMinStackInAdapter(3);
        swipeAdapterView.setMaxVisible(3);
        swipeAdapterView.setAdapter(adapter);
        swipeAdapterView.setFlingListener(new SwipeAdapterView.OnFlingListener() {
            @Override
            public void onLeftCardExit(Object dataObject) {
                // no implementation
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                // no implementation
            }

            @Override
            public void removeFirstObjectInAdapter() {
                // Index 0 is the top card, so once it is removed the next card moves to index 0
                // and its sound plays.
                adapter.removeCard(0);
                playFirstCardAudio();
            }

            @Override
            public void onScroll(float scrollProgressPercent, float deg) {
                // no implementation
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // Calls with a non-zero count are ignored, so the listener fires only when the
                // deck is empty, not after the first swipe.
                if (itemsInAdapter == 0) {
                    if (listener != null) {
                        listener.onFirstCardSwiped();
                    }
                }
            }
        });
        playFirstCardAudio();
    }
}
