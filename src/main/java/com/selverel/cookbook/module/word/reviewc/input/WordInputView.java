/*
 * An edit text that checks typed input against one target word. setWord stores the target, shows
 * it as a hint in transparent color and opens the keyboard. CompletionWatcher compares the whole
 * text after every change and, on an exact match, recolors it, hides the keyboard and calls the
 * listener. The completed flag is shared by the watcher and the input filter, so after a match new
 * input is dropped and the listener is not called again until setWord resets the flag.
 */
package com.selverel.cookbook.module.word.reviewc.input;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.selverel.cookbook.common.utils.view.FontProvider;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

import app.util.KeyboardUtils;

public class WordInputView extends AppCompatEditText {

    /**
     * Placeholder target used until setWord replaces it.
     */
    private String targetText = "中国人";
    private boolean completed = false;
    private TextCompleteListener listener;
    private final int primaryColor;

    public WordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.drawable.bg_voice_hwr_word);
        setTypeface(FontProvider.getInstance(getContext()).getTypeface());
        setIncludeFontPadding(false);
        setCursorVisible(false);
        addTextChangedListener(new CompletionWatcher());
        setInputType(InputType.TYPE_CLASS_TEXT);
        setLines(1);
        // Once the word is typed correctly, further input is ignored
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Replacing the inserted source with an empty string drops typed characters while
                // completed is set.
                if (completed) return "";
                return source;
            }
        }});

        primaryColor = ThemeUtils.getAttrColor(getContext(), R.attr.colorPrimary);
    }

    public void setWord(String word) {
        // The text is cleared before targetText and completed are updated, so the watcher checks
        // the empty text against the previous word's state.
        setText("");
        setHint(word);
        setHintTextColor(getResources().getColor(android.R.color.transparent));
        targetText = word;
        completed = false;
        // The cast needs the view's context to be an Activity.
        KeyboardUtils.showKeyboard((Activity) getContext());
    }

    public void setOnWordTextListener(TextCompleteListener listener) {
        this.listener = listener;
    }

    public interface TextCompleteListener {
        void onComplete();
    }

    private class CompletionWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (completed) {
                return;
            }

            // The match is exact on the whole text, so a correct prefix alone does not complete
            // the word.
            if (s.toString().equals(targetText)) {
                setTextColor(primaryColor);
                completed = true;
                KeyboardUtils.hideKeyboard((Activity) getContext());
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }
    }
}
