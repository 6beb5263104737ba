/*
 * A card for one word with buttons to continue, mark the word as easy, collect it, report an
 * error, and play the word or example audio. The host supplies the word with setWord and a
 * WordDetailListener, and hears continue and easy taps. Collect, report and playback are handled
 * here through ReciteWordManager, ErrorReportDialog and the two voice downloaders, and they do
 * nothing while no word is set.
 */
package com.selverel.cookbook.module.word.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selverel.cookbook.common.utils.view.KanaView;
import com.selverel.cookbook.common.utils.view.KanaView2;
import com.selverel.cookbook.common.utils.view.dialog.ErrorReportDialog;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.kakajapan.word.R;
import com.alsania.base.common.view.ColorButton;

public class WordDetailView extends RelativeLayout implements View.OnClickListener {

    private ColorButton continueButton;
    private TextView collectView;

    private Word word;
    private WordDetailListener listener;

    /**
     * Only a context constructor exists, so the view is created in code rather than inflated from
     * XML.
     */
    public WordDetailView(Context context) {
        super(context);

        initViews();

    }
    private void initViews() {
        // Setting a click listener makes the whole view clickable, so taps on its empty parts are
        // consumed instead of reaching views behind it.
        setOnClickListener(this);

        // attachToRoot is false, so the inflated tree is returned and then added explicitly as a
        // child.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_word_detail, this, false));

        KanaView2 kanaWordView = (KanaView2) findViewById(R.id.word_detail_kanaview_word);

        final KanaView interpretationView = (KanaView) findViewById(R.id.word_detail_txt_interpretation);

        final KanaView2 kanaExampleView = (KanaView2) findViewById(R.id.word_detail_kanaview_example);

        final TextView partOfSpeechView = (TextView) findViewById(R.id.word_detail_txt_part_of_speech);

        final View partOfSpeechLayout = findViewById(R.id.word_detail_layout_part_of_speech);

        final TextView pronunciationView = (TextView) findViewById(R.id.word_detail_txt_pronun);

        final KanaView sentenceInterpretationView = (KanaView) findViewById(R.id.word_detail_txt_sentence_interpretation);

        // Kept in a field because setContinueTxt changes its label later.
        continueButton = (ColorButton) findViewById(R.id.word_detail_btn_continue);
        continueButton.setOnClickListener(this);
        findViewById(R.id.word_detail_btn_easy).setOnClickListener(this);

        // Kept so toggleCollect can show the collected state through setSelected.
        collectView = (TextView) findViewById(R.id.word_detail_txt_collect);
        collectView.setOnClickListener(this);
        findViewById(R.id.word_detail_txt_error_report).setOnClickListener(this);

        findViewById(R.id.word_detail_layout_word).setOnClickListener(this);
        findViewById(R.id.word_detail_layout_example).setOnClickListener(this);
    }

    /**
     * Reads the collected state from ReciteWordManager and flips it, keeping the label's selected
     * state in step; nothing happens before setWord.
     */
    private void toggleCollect() {
        if (word != null) {
            if (ReciteWordManager.isCollected(word)) {
                ReciteWordManager.getInstance().clearCollect(word);
                collectView.setSelected(false);
            } else {
                ReciteWordManager.getInstance().setCollect(word);
                collectView.setSelected(true);
            }
        }
    }

    /**
     * Starts the slide-out animation and tells the listener at once, without waiting for the
     * animation to end; the word passed may be null.
     */
    private void onContinueClick() {
        SlideAnimator.slideOut(WordDetailView.this);
        if (listener != null) {
            listener.onContinue(word);
        }
    }

    /**
     * Unlike continue, this moves the view above its position immediately by setting Y to minus
     * its height, with no animation.
     */
    private void dismissEasy() {
        WordDetailView.this.setY(-getHeight());
        if (listener != null) {
            listener.onEasy(word);
        }
    }

    /**
     * Plays only the first example; a word without examples does nothing, and the VIP check
     * happens inside ExampleVoiceDownloader.
     */
    private void openExample() {
        if (word != null && word.getExampleList() != null && !word.getExampleList().isEmpty()) {
            ExampleVoiceDownloader.playExampleVoice(getContext(), word, word.getExampleList().get(0));
        }
    }

    private void openWord() {
        if (word != null) {
            WordVoiceDownloader.playWordVoice(getContext(), word);
        }
    }

    /**
     * The dialog receives only the word id.
     */
    private void reportError() {
        if (word == null) {
            return;
        }
        ErrorReportDialog dialog = new ErrorReportDialog(getContext());
        dialog.setWordId(word.getWordId());
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.word_detail_btn_continue:
                onContinueClick();
                break;
            case R.id.word_detail_btn_easy:
                dismissEasy();
                break;
            case R.id.word_detail_txt_collect:
                toggleCollect();
                break;
            case R.id.word_detail_txt_error_report:
                reportError();
                break;
            case R.id.word_detail_layout_word:
                openWord();
                break;
            case R.id.word_detail_layout_example:
                openExample();
                break;
        }
    }

    /**
     * Only stores the word used by later taps; no text or collect state is refreshed here.
     */
    public void setWord(Word word) {
        this.word = word;
    }

    /**
     * Works right after construction because initViews runs in the constructor.
     */
    public void setContinueTxt(String s) {
        continueButton.setText(s);
    }

    public void setOnWordDetailListener(WordDetailListener listener) {
        this.listener = listener;
    }

    public interface WordDetailListener {
        void onContinue(Word word);
        void onEasy(Word word);
    }
}
