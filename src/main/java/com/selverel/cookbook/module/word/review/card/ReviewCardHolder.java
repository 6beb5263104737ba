/*
 * Builds and fills one review card view. The constructor inflates the item layout and wires the
 * click handlers, and bind copies a Word into the views and keeps it for later clicks. A tap on
 * the word row plays the word's voice, and a tap on the example row plays the first example's
 * voice. The collect button flips the word's collected state in ReciteWordManager along with its
 * selected look. WordCardAdapter keeps one holder per card view in the view's tag and calls bind
 * again when the view is reused.
 */
package com.selverel.cookbook.module.word.review.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.common.utils.view.KanaView;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.module.word.common.ExampleVoiceDownloader;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Example;
import com.selverel.cookbook.module.word.entity.Word;
import com.kakajapan.word.R;

public class ReviewCardHolder implements View.OnClickListener {
    private KanaView2 wordView;
    private KanaView interpretationView;
    private KanaView2 exampleView;
    private TextView pronunView;
    private TextView partOfSpeechView;
    private View partOfSpeechLayout;
    private KanaView sentenceView;
    private TextView collectView;
    private View rootView;
    /**
     * Set by bind; until then toggleCollect and playExample do nothing.
     */
    private Word word;

    public ReviewCardHolder(ViewGroup parent) {
        Context context = parent.getContext();
        // Inflated against the parent for its layout parameters but not attached; getView hands
        // the view back to its caller.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_review_word, parent, false);
        wordView = rootView.findViewById(R.id.review_card_kanaview_word);
        interpretationView = rootView.findViewById(R.id.review_card_txt_interpretation);
        exampleView = rootView.findViewById(R.id.review_card_kanaview_example);
        partOfSpeechView = rootView.findViewById(R.id.review_card_txt_part_of_speech);
        partOfSpeechLayout = rootView.findViewById(R.id.review_card_layout_part_of_speech);
        sentenceView = rootView.findViewById(R.id.review_card_txt_sentence_interpretation);
        pronunView = rootView.findViewById(R.id.review_card_txt_pronun);
        collectView = rootView.findViewById(R.id.review_card_txt_collect);
        collectView.setOnClickListener(this);
        rootView.findViewById(R.id.review_card_layout_word).setOnClickListener(this);
        rootView.findViewById(R.id.review_card_layout_example).setOnClickListener(this);
    }

    private void toggleCollect() {
        if (word == null) {
            return;
        }
        // The toggle reads the stored state rather than the button's selected flag, so it follows
        // ReciteWordManager even if the button is out of step.
        boolean collected = ReciteWordManager.isCollected(word);
        if (collected) {
            ReciteWordManager.getInstance().clearCollect(word);
            collectView.setSelected(false);
        } else {
            ReciteWordManager.getInstance().setCollect(word);
            collectView.setSelected(true);
        }
    }

    private void playExample() {
        // Only the first example is ever played, matching the one bind shows.
        if (word == null || word.getExampleList() == null || word.getExampleList().isEmpty()) {
            return;
        }

        ExampleVoiceDownloader.playExampleVoice(getRootView().getContext(), word, word.getExampleList().get(0));
    }

    private void playWord() {
        WordVoiceDownloader.playWordVoice(getRootView().getContext(), word);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Requires a non-null part of speech. With no example the example row is hidden.
     */
    public void bind(Word word) {
        this.word = word;
        wordView.setKanaWordsWithHighlight(word.getWord(), word.getKana(), null, false);
        interpretationView.setText(word.getInterpretation());
        View exampleLayout = rootView.findViewById(R.id.review_card_layout_example);
        // Views are reused across words, so each branch resets everything it touches; the sentence
        // text is cleared so a hidden row keeps no old text.
        if (word.getExampleList() == null || word.getExampleList().isEmpty()) {
            exampleLayout.setVisibility(View.GONE);
            sentenceView.setText("");
        } else {
            exampleLayout.setVisibility(View.VISIBLE);
            // Only the first example is shown, with the word itself passed for highlighting.
            Example example = word.getExampleList().get(0);
            exampleView.setKanaWordsWithHighlight(example.getSentence(), example.getKana(), word.getWord(), false);
            sentenceView.setText(example.getInterpretation());
        }
        String partOfSpeechValue = word.getPartOfSpeech().getIllustration();
        // An empty or null illustration hides the part-of-speech row.
        if (TextUtils.isEmpty(partOfSpeechValue)) {
            partOfSpeechLayout.setVisibility(View.GONE);
        } else {
            partOfSpeechLayout.setVisibility(View.VISIBLE);
            partOfSpeechView.setText(partOfSpeechValue);
        }
        // Both branches set the state, because a reused view may still carry the previous word's
        // selection.
        if (ReciteWordManager.isCollected(word)) {
            collectView.setSelected(true);
        } else {
            collectView.setSelected(false);
        }
        pronunView.setText(word.getTone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.review_card_layout_example:
                playExample();
                break;
            case R.id.review_card_layout_word:
                playWord();
                break;
            case R.id.review_card_txt_collect:
                toggleCollect();
                break;
            default:
        }
    }
}
