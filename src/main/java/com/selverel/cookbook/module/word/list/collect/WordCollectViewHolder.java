/*
 * Row view for one word: setData fills in the kana word, meaning and tone and marks the collect
 * icon from ReciteWordManager. A tap on the word block plays its voice, and a tap on the icon
 * toggles its collected state. The bound Word is kept in a field so both click paths act on the
 * row's current word.
 */
package com.selverel.cookbook.module.word.list.collect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverel.cookbook.common.utils.view.KanaView;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;
import com.kakajapan.word.R;

public class WordCollectViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<Word> implements View.OnClickListener {

    private final KanaView2 kanaWord;

    private final KanaView interpretation;

    private final TextView pronunciation;

    private final ImageView collectIcon;

    /**
     * Replaced on every setData, so clicks on a recycled holder act on the word bound last.
     */
    private Word word;

    public WordCollectViewHolder(View itemView) {
        super(itemView);

        kanaWord = itemView.findViewById(R.id.item_word_collect_kanaview_word);
        interpretation = itemView.findViewById(R.id.item_word_collect_txt_interpretation);
        pronunciation = itemView.findViewById(R.id.item_word_collect_txt_pronun);
        collectIcon = itemView.findViewById(R.id.item_word_collect_txt_collect);
        // The icon and the word block share this holder as listener, and onClick tells them apart
        // by view id.
        collectIcon.setOnClickListener(this);

        itemView.findViewById(R.id.item_word_collect_layout_word).setOnClickListener(this);
    }

    /**
     * Flips the state ReciteWordManager reports for the word: a collected word gets collect 0 and
     * clearCollect, any other word gets collect 1 and setCollect. The icon's selected state then
     * follows the new value.
     */
    private void toggleCollect() {
        boolean collected;
        if (ReciteWordManager.isCollected(word)) {
            collected = false;
            word.setCollect(0);
            ReciteWordManager.getInstance()
                .clearCollect(word);
        } else {
            collected = true;
            word.setCollect(1);
            ReciteWordManager.getInstance().setCollect(word);
        }
        collectIcon.setSelected(collected);
    }

    @Override
    public void setData(Word word) {

        this.word = word;

        interpretation.setText(word.getInterpretation());
        kanaWord.setKanaWordsWithHighlight(word.getWord(),
                                           word.getKana(),
                                           null,
                                           false);
        pronunciation.setText(word.getTone());

        // Selection is set in both branches, so a recycled row never keeps the previous word's
        // icon state.
        if (ReciteWordManager.isCollected(word)) {
            collectIcon.setSelected(true);
        } else {
            collectIcon.setSelected(false);
        }
    }

    /**
     * Ids other than the two handled below are ignored.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_word_collect_layout_word:
                WordVoiceDownloader.playWordVoice(getContext(),
                    word);
                break;
            case R.id.item_word_collect_txt_collect:
                toggleCollect();
                break;
        }
    }
}
