/*
 * Inflates one card view, shows a kana entry's romaji, hiragana and katakana in it, and plays that
 * entry's sound when the play view is tapped. The adapter creates one holder per inflated view and
 * calls bind on each reuse, so the holder always refers to the card bound last.
 */
package com.selverel.cookbook.module.kana.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.kakajapan.word.R;

public class KanaItemHolder implements View.OnClickListener {

    private TextView romajiText;
    private TextView kanaText;
    private TextView kanaPianText;
    private KanaEntry card;
    private View rootView;

    KanaItemHolder(Context context, ViewGroup parent) {
        // Inflated without attaching, since the view is handed back through getRootView rather
        // than added to the parent here.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_swipe, parent, false);
        romajiText = (TextView) rootView.findViewById(R.id.item_swipe_txt_luoma);
        rootView.findViewById(R.id.item_swipe_txt_play).setOnClickListener(this);
        kanaText = (TextView)rootView.findViewById(R.id.item_swipe_txt_kana);
        kanaPianText = (TextView)rootView.findViewById(R.id.item_swipe_txt_kana_pian);
    }

    /**
     * Replaces the shared player's playlist with a single romaji string and restarts it. bind must
     * have run first, because this reads the bound card.
     */
    private void playAudio() {
        KanaAudioPlayer.getInstance().setPlaylist(new String[] {card.getRomaji()});
        KanaAudioPlayer.getInstance().playFromStart();
    }

    public View getRootView() {
        return rootView;
    }

    public void bind(KanaEntry card) {
        this.card = card;
        romajiText.setText(card.getRomaji());
        kanaText.setText(card.getHiragana());
        kanaPianText.setText(card.getKatakana());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_swipe_txt_play:
                playAudio();
                break;
        }
    }
}
