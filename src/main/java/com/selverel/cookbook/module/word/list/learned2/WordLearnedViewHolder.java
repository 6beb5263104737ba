/*
 * Binds one learned word to a row: the word with its kana, the interpretation and the tone.
 * Collect and easy buttons are shown only while the shared EditModeState is in edit mode. Clicks
 * are routed by view id. Collect flips the collected state in the Word and ReciteWordManager, easy
 * hands the bound word to the WordRemoveListener, and the word area plays its voice.
 */
package com.selverel.cookbook.module.word.list.learned2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.common.utils.view.KanaView;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.EditModeState;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class WordLearnedViewHolder extends BaseViewHolder<Word> implements View.OnClickListener {

    private EditModeState editState;

    /**
     * Set on every setData, so click handlers act on the word bound last to this reused row.
     */
    private Word word;
    private final KanaView2 wordView;
    private final KanaView interpretationView;
    private final TextView pronunView;
    private final ImageView collectButton;
    private final TextView easyButton;

    /**
     * Set by the adapter when the holder is created. It may be null, which onEasyClick checks for.
     */
    private WordRemoveListener removeListener;

    public WordLearnedViewHolder(View itemView, EditModeState editState) {
        super(itemView);
        this.editState = editState;
        wordView = (KanaView2) itemView.findViewById(R.id.item_word_learned_kanaview_word);
        interpretationView = (KanaView) itemView.findViewById(R.id.item_word_learned_txt_interpretation);
        pronunView = (TextView) itemView.findViewById(R.id.item_word_learned_txt_pronun);

        collectButton = (ImageView) itemView.findViewById(R.id.item_word_learned_txt_collect);
        collectButton.setOnClickListener(this);
        easyButton = (TextView) itemView.findViewById(R.id.item_word_learned_txt_easy);
        easyButton.setOnClickListener(this);
        View wordLayout = itemView.findViewById(R.id.item_word_learned_layout_word);
        wordLayout.setOnClickListener(this);
    }

    @Override
    public void setData(Word word) {

        // Both buttons follow one visibility rule, so they always appear and vanish together.
        if (editState.isEditMode()) {
            collectButton.setVisibility(View.VISIBLE);
            easyButton.setVisibility(View.VISIBLE);
        } else {
            collectButton.setVisibility(View.GONE);
            easyButton.setVisibility(View.GONE);
        }

        this.word = word;
        interpretationView.setText(word.getInterpretation());
        wordView.setKanaWordsWithHighlight(word.getWord(), word.getKana(), null, false);
        pronunView.setText(word.getTone());
        // The selection is read from the manager at bind time, so a reused row shows the state of
        // its new word, not the previous one.
        if (ReciteWordManager.isCollected(word)) {
            collectButton.setSelected(true);
        } else {
            collectButton.setSelected(false);
        }
    }

    public void setRemoveListener(WordRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_word_learned_txt_collect:
                toggleCollect();
                break;
            case R.id.item_word_learned_txt_easy:
                onEasyClick();
                break;
            case R.id.item_word_learned_layout_word:
                WordVoiceDownloader.playWordVoice(getContext(), word);
                break;
        }
    }

    /**
     * The holder removes nothing itself. The listener, here WordLearnedFragment.removeWord,
     * changes the stored data and the adapter.
     */
    private void onEasyClick() {
        if (removeListener != null) {
            removeListener.onWordRemove(word);
        }
    }

    private void toggleCollect() {
        // The state is read from the manager, not from the button. The Word field, the manager
        // record and the button selection are then updated together.
        if (ReciteWordManager.isCollected(word)) {
            word.setCollect(0);
            ReciteWordManager.getInstance().clearCollect(word);
            collectButton.setSelected(false);
        } else {
            word.setCollect(1);
            ReciteWordManager.getInstance().setCollect(word);
            collectButton.setSelected(true);
        }
    }

    /**
     * Implemented by the fragment and passed in through the adapter. It is called with the word
     * this row has bound.
     */
    public interface WordRemoveListener {
        /**
         * 单词remove的回调
         */
        void onWordRemove(Word word);
    }
}
