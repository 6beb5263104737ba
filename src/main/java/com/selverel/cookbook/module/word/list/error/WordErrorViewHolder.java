/*
 * Binds one error word to a row: the word with its kana, the interpretation, the tone text and the
 * error count. A collect button is shown only in edit mode. setData stores the word so later
 * clicks act on it. Tapping collect flips the collected state in both the Word and
 * ReciteWordManager, and tapping the word area plays its voice through WordVoiceDownloader.
 */
package com.selverel.cookbook.module.word.list.error;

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

public class WordErrorViewHolder extends BaseViewHolder<Word> implements View.OnClickListener {

    /**
     * This is the shared flag from the adapter. It is read only in setData, so a mode change shows
     * only when the row is bound again.
     */
    private EditModeState editState;

    /**
     * Holds the word from the last setData, so click handlers follow whichever word a reused row
     * now shows.
     */
    private Word word;
    private final KanaView2 wordView;
    private final KanaView interpretationView;
    private final TextView errorTimesView;
    private final TextView pronunView;
    private final ImageView collectButton;

    public WordErrorViewHolder(View itemView, EditModeState editState) {
        super(itemView);
        this.editState = editState;
        wordView = (KanaView2) itemView.findViewById(R.id.item_word_error_kanaview_word);
        interpretationView = (KanaView) itemView.findViewById(R.id.item_word_error_txt_interpretation);
        pronunView = (TextView) itemView.findViewById(R.id.item_word_error_txt_pronun);

        collectButton = (ImageView) itemView.findViewById(R.id.item_word_error_txt_collect);
        collectButton.setOnClickListener(this);
        View wordLayout = itemView.findViewById(R.id.item_word_error_layout_word);
        wordLayout.setOnClickListener(this);
        errorTimesView = (TextView) itemView.findViewById(R.id.item_word_error_txt_error_times);
    }

    @Override
    public void setData(Word word) {

        if (editState.isEditMode()) {
            collectButton.setVisibility(View.VISIBLE);
        } else {
            collectButton.setVisibility(View.GONE);
        }

        this.word = word;
        interpretationView.setText(word.getInterpretation());
        wordView.setKanaWordsWithHighlight(word.getWord(), word.getKana(), null, false);
        pronunView.setText(word.getTone());
        //更新收藏界面
        collectButton.setSelected(ReciteWordManager.isCollected(word));
        // The count is turned into a string first, because an int passed to setText would be read
        // as a string resource id.
        errorTimesView.setText(String.valueOf(word.getErrorTimes()));
    }

    @Override
    public void onClick(View v) {
        // A click from any other view does nothing.
        switch (v.getId()) {
            case R.id.item_word_error_txt_collect:
                toggleCollect();
                break;
            case R.id.item_word_error_layout_word:
                WordVoiceDownloader.playWordVoice(getContext(), word);
                break;
        }
    }

    private void toggleCollect() {
        // The current state is read from the manager, not from the button. The Word field, the
        // manager record and the button selection are then updated together, so each tap follows
        // what is stored.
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
}
