/*
 * Binds one Word to a list row showing its kana with the word, its interpretation and its tone.
 * Clicks are handled here: the easy button goes to the listener, the word area plays the word's
 * voice, and the collect icon flips the collected flag. Which action buttons appear depends on the
 * shared EditModeState at bind time. setData stores the bound word, and every click handler acts
 * on that stored word.
 */
package com.selverel.cookbook.module.word.list.today;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.common.utils.view.KanaView;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.EditModeState;
import com.kakajapan.word.R;

public class TodayWordViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<Word> implements View.OnClickListener {
    private final KanaView2 kanaWord;
    private final KanaView interpretation;
    private final TextView pronunciation;

    private final ImageView collectIcon;
    private final TextView easyText;

    /**
     * Set by the adapter after construction. It can be null, so notifyEasy checks for null before
     * calling it.
     */
    private WordActionListener listener;

    /**
     * The word from the latest setData. Click handlers act on it, so a click only makes sense
     * after a bind.
     */
    private Word word;

    /**
     * 是否处于编辑状态
     */
    private EditModeState editState;


    public TodayWordViewHolder(View itemView, EditModeState editState) {
        super(itemView);
        this.editState = editState;

        kanaWord = (KanaView2) itemView.findViewById(R.id.item_word_learned_kanaview_word);
        interpretation = (KanaView) itemView.findViewById(R.id.item_word_learned_txt_interpretation);
        pronunciation = (TextView) itemView.findViewById(R.id.item_word_learned_txt_pronun);
        collectIcon = (ImageView) itemView.findViewById(R.id.item_word_learned_txt_collect);
        collectIcon.setOnClickListener(this);
        easyText = (TextView) itemView.findViewById(R.id.item_word_learned_txt_easy);
        easyText.setOnClickListener(this);

        itemView.findViewById(R.id.item_word_learned_layout_word).setOnClickListener(this);
    }

    private void notifyEasy() {
        if (listener != null) {
            listener.onWordAction(word);
        }
    }

    private void toggleCollect() {
        // Updates the entity field, the stored state and the icon together. A collected word
        // becomes 0 and is cleared, and an uncollected word becomes 1 and is set.
        if (ReciteWordManager.isCollected(word)) {
            word.setCollect(0);
            ReciteWordManager.getInstance().clearCollect(word);
            collectIcon.setSelected(false);
        } else {
            word.setCollect(1);
            ReciteWordManager.getInstance().setCollect(word);
            collectIcon.setSelected(true);
        }
    }

    @Override
    public void setData(Word word) {
        // In edit mode an easy word gets INVISIBLE rather than GONE, which keeps its space so rows
        // stay aligned. Outside edit mode both buttons are GONE.
        if (editState.isEditMode()) {
            collectIcon.setVisibility(View.VISIBLE);
            if (ReciteWordManager.isEasy(word)) {
                easyText.setVisibility(View.INVISIBLE);
            } else {
                easyText.setVisibility(View.VISIBLE);
            }
        } else {
            collectIcon.setVisibility(View.GONE);
            easyText.setVisibility(View.GONE);
        }

        this.word = word;
        interpretation.setText(word.getInterpretation());
        kanaWord.setKanaWordsWithHighlight(word.getWord(), word.getKana(), null, false);
        pronunciation.setText(word.getTone());

        // The selected state is set on every bind in both branches, so a recycled holder never
        // keeps the previous word's icon state.
        if (ReciteWordManager.isCollected(word)) {
            collectIcon.setSelected(true);
        } else {
            collectIcon.setSelected(false);
        }
    }

    public void setListener(WordActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_word_learned_txt_easy:
                notifyEasy();
                break;
            case R.id.item_word_learned_layout_word:
                // Tapping the word area plays the bound word's voice in both normal and edit mode.
                WordVoiceDownloader.playWordVoice(getContext(), word);
                break;
            case R.id.item_word_learned_txt_collect:
                toggleCollect();
                break;
            default:
                break;
        }
    }

    public interface WordActionListener {
        void onWordAction(Word word);
    }
}
