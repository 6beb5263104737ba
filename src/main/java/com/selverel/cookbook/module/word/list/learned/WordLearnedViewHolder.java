/*
 * Row view for one learned word: setData shows or hides the collect icon and easy button from the
 * shared EditModeState, fills in the kana word, meaning and tone, and marks the icon from
 * ReciteWordManager. A tap on the word block plays its voice, a tap on the icon toggles its
 * collected state, and a tap on the easy button passes the word to the EasyListener set by the
 * adapter. The edit state is read on every bind rather than copied, so a notify after a toggle is
 * enough to update each row.
 */
package com.selverel.cookbook.module.word.list.learned;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverel.cookbook.common.utils.view.KanaView;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.EditModeState;
import com.kakajapan.word.R;

public class WordLearnedViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<Word> implements View.OnClickListener {

    private final KanaView2 kanaWord;

    private final KanaView interpretation;

    private final TextView pronunciation;

    private final ImageView collectIcon;

    private final TextView easyButton;

    /**
     * The same object the fragment flips; it is assigned only in the constructor.
     */
    private EditModeState editState;

    /**
     * Replaced on every setData, so all three click paths act on the word bound last.
     */
    private Word word;

    private EasyListener easyListener;

    public WordLearnedViewHolder(View itemView, EditModeState state) {
        super(itemView);

        this.editState = state;

        kanaWord = itemView.findViewById(R.id.item_word_learned_kanaview_word);
        interpretation = itemView.findViewById(R.id.item_word_learned_txt_interpretation);
        pronunciation = itemView.findViewById(R.id.item_word_learned_txt_pronun);
        collectIcon = itemView.findViewById(R.id.item_word_learned_txt_collect);
        collectIcon.setOnClickListener(this);
        easyButton = itemView.findViewById(R.id.item_word_learned_txt_easy);
        easyButton.setOnClickListener(this);
        easyButton.setBackgroundResource(R.drawable.ic_refresh);

        itemView.findViewById(R.id.item_word_learned_layout_word).setOnClickListener(this);
    }

    /**
     * With no listener this tap does nothing; with the fragment's listener, the word is reset and
     * removed from the list.
     */
    private void handleEasy() {
        if (easyListener != null) {
            easyListener.onEasy(word);
        }
    }

    /**
     * A collected word gets collect 0 and clearCollect, and any other word gets collect 1 and
     * setCollect; the icon's selected state follows the new value.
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
        // Visibility is decided on every bind from the shared state. GONE, not INVISIBLE, lets the
        // row take up no space for the hidden controls.
        if (editState.isEditMode()) {
            collectIcon.setVisibility(View.VISIBLE);
            easyButton.setVisibility(View.VISIBLE);
        } else {
            collectIcon.setVisibility(View.GONE);
            easyButton.setVisibility(View.GONE);
        }

        this.word = word;

        interpretation.setText(word.getInterpretation());
        kanaWord.setKanaWordsWithHighlight(word.getWord(),
                                           word.getKana(),
                                           null,
                                           false);
        pronunciation.setText(word.getTone());

        // Both branches set the selection, so a recycled row never keeps the previous word's icon
        // state.
        if (ReciteWordManager.isCollected(word)) {
            collectIcon.setSelected(true);
        } else {
            collectIcon.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // All three views share this listener and are told apart by id; other ids are ignored.
        switch (v.getId()) {
            case R.id.item_word_learned_txt_collect:
                toggleCollect();
                break;
            case R.id.item_word_learned_txt_easy:
                handleEasy();
                break;
            case R.id.item_word_learned_layout_word:
                WordVoiceDownloader.playWordVoice(getContext(),
                    word);
                break;
        }
    }

    /**
     * The adapter calls this right after constructing the holder; a null listener leaves easy taps
     * without effect.
     */
    public void setEasyListener(EasyListener listener) {
        easyListener = listener;
    }

    public interface EasyListener {
        void onEasy(Word word);
    }
}
