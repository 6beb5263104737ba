/*
 * A review card in which the learner types a word from memory into a WordInputView, whose target
 * is the item's original word. When the typed text matches, the interpretation and the next button
 * are revealed and openDetail is called. The buttons route to the base class notifications: next
 * goes to notifyAnswered, easy to notifyKnown, and hint to notifyOpenRecite after the keyboard is
 * hidden.
 */
package com.selverel.cookbook.module.word.reviewc.input;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.kakajapan.word.R;

import app.util.KeyboardUtils;

public class VoiceInputReviewView extends ReviewCardView implements View.OnClickListener {

    private TextView interpretationText;
    private TextView nextButton;

    public VoiceInputReviewView(Context context, ReviewItem item) {
        super(context, item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_voice_input_review;
    }

    @Override
    protected void initView() {
        view.findViewById(R.id.voice_input_review_txt_sound).setOnClickListener(this);
        view.findViewById(R.id.word_review_btn_easy).setOnClickListener(this);
        view.findViewById(R.id.word_review_btn_hint).setOnClickListener(this);
        nextButton = view.findViewById(R.id.word_review_btn_next);
        nextButton.setOnClickListener(this);

        interpretationText = view.findViewById(R.id.voice_input_review_txt_interpretation);

        WordInputView wordInputView = view.findViewById(R.id.voice_input_review_word_input);
        // WordInputView sets its completed flag before calling onComplete, so this runs at most
        // once per setWord.
        wordInputView.setOnWordTextListener(new WordInputView.TextCompleteListener() {
            @Override
            public void onComplete() {
                Word word = item.getWord();
                interpretationText.setText(word.getInterpretation());
                nextButton.setVisibility(View.VISIBLE);
                interpretationText.setVisibility(View.VISIBLE);
                openDetail();
            }
        });
        view.findViewById(R.id.voice_input_review_layout_word).setOnClickListener(this);
        // Called after the listener is attached; it clears the field, stores the target and opens
        // the keyboard.
        wordInputView.setWord(item.getWord().getOriWord());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_review_btn_next:
                notifyAnswered();
                break;
            case R.id.word_review_btn_easy:
                notifyKnown();
                break;
            case R.id.word_review_btn_hint:
                KeyboardUtils.hideKeyboard(view);
                notifyOpenRecite();
                break;
            case R.id.voice_input_review_txt_sound:
                openDetail();
                break;
            case R.id.voice_input_review_layout_word:
                // Tapping the word area reopens the keyboard, for instance after it was hidden on
                // completion; the cast needs the card's context to be an Activity.
                KeyboardUtils.showKeyboard((Activity) context);
                break;
        }
    }
}
