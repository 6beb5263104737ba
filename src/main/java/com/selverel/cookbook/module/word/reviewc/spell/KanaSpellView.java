/*
 * A kana spelling puzzle: setWord cuts a word's kana into at most nine chunks, shuffles them and
 * shows chunk i on button i. Tapping a button places its chunk in the first empty answer slot, and
 * tapping it again empties the slot it filled. refreshWord then redraws the slots, marks the
 * newest chunk in the primary color and reports success or failure to the listener. setWord has to
 * run before any tap, since it creates the slot array and the button-to-slot map. The listener
 * should be set first because setWord itself may call onComplete.
 */
package com.selverel.cookbook.module.word.reviewc.spell;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selverel.cookbook.module.word.entity.Word;
import com.kakajapan.word.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KanaSpellView extends FrameLayout implements View.OnClickListener {

    private TextView wordText;
    private TextView interpretationText;
    private List<TextView> selectButtons;

    /**
     * Shuffled chunks; the entry at index i is the text of button i.
     */
    private String[] chunks;
    /**
     * One answer slot per chunk in placement order; a null or empty entry marks a free slot.
     */
    private String[] selectedChunks;
    /**
     * Maps a button index to the slot its chunk occupies, so deselecting frees exactly that slot
     * even when two chunks have the same text.
     */
    private Map<Integer, Integer> selectedIndexMap;
    private String answer;
    private KanaSpellListener listener;
    /**
     * Set once the spelling matches; it makes toggleSelection ignore taps until the next setWord.
     */
    private boolean completed;

    public KanaSpellView(Context context) {
        super(context);
        initViews();
    }

    public KanaSpellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public KanaSpellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.layout_kana_spell, this, false));

        selectButtons = new ArrayList<>();
        wordText = findViewById(R.id.kana_spell_txt_word);
        interpretationText = findViewById(R.id.kana_spell_txt_interpretation);
        selectButtons.add((TextView) findViewById(R.id.kana_spell_txt_select_0));
        selectButtons.add((TextView) findViewById(R.id.kana_spell_txt_select_1));
        selectButtons.add((TextView) findViewById(R.id.kana_spell_txt_select_2));
        selectButtons.add((TextView) findViewById(R.id.kana_spell_txt_select_3));
        selectButtons.add((TextView) findViewById(R.id.kana_spell_txt_select_4));
        selectButtons.add((TextView) findViewById(R.id.kana_spell_txt_select_5));
        selectButtons.add((TextView) findViewById(R.id.kana_spell_txt_select_6));
        selectButtons.add((TextView) findViewById(R.id.kana_spell_txt_select_7));
        selectButtons.add((TextView) findViewById(R.id.kana_spell_txt_select_8));
        for (TextView button : selectButtons) {
            button.setOnClickListener(this);
        }
    }

    private void toggleSelection(int index) {
        if (completed) {
            return;
        }
        TextView textView = selectButtons.get(index);
        if (textView.isSelected()) {
            textView.setSelected(false);

            int spellIndex = selectedIndexMap.get(index);
            selectedChunks[spellIndex] = "";
            // Passing -1 highlights no chunk after a removal.
            refreshWord(-1);
        } else {
            textView.setSelected(true);
            // Every visible button owns a slot and each button can fill only one, so a tap on an
            // unselected button always finds a free slot.
            int position = getCurrentSelectedPosition();
            selectedChunks[position] = String.valueOf(textView.getText());
            selectedIndexMap.put(index, position);
            refreshWord(position);
        }
    }

    private void refreshWord(int primary) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < selectedChunks.length; i++) {
            String text = selectedChunks[i];
            if (TextUtils.isEmpty(text)) {
                // A free slot is drawn as four spaces, longer than any chunk, which has at most
                // three characters.
                text = "    ";
                builder.append(text);
            } else if (i == primary) {
                SpannableString span = new SpannableString(text);
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(span);
            } else {
                builder.append(text);
            }
        }
        wordText.setText(builder);

        // Because free slots are drawn as spaces, only a full arrangement in the right order can
        // equal the answer.
        if (String.valueOf(wordText.getText()).equals(answer)) {
            completed = true;
            if (listener != null) {
                listener.onComplete();
            }
        } else {
            // Each free slot adds more characters than a chunk could, so the length equals the
            // answer's only when every slot is filled. onFail therefore fires for a full but wrong
            // order, for example "いあう" against "あいう".
            if (wordText.getText().length() == answer.length()) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        }
    }

    /**
     * Returns the lowest free slot index, or 0 if none is free.
     */
    private int getCurrentSelectedPosition() {
        int position = 0;
        for (int i = 0; i < selectedChunks.length; i++) {
            if (TextUtils.isEmpty(selectedChunks[i])) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void setWord(Word word) {
        wordText.setHint(word.getKana2());
        wordText.setText("");
        interpretationText.setText(word.getInterpretation());
        completed = false;
        for (TextView button : selectButtons) {
            button.setVisibility(INVISIBLE);
            button.setSelected(false);
        }
        answer = word.getKana2();
        selectedIndexMap = new HashMap<>();

        // Split the kana into chunks of one to three characters so that they fit the nine buttons
        List<String> spellList = new ArrayList<>();
        // Chunk size grows with length so the count stays within nine: up to 9 characters use
        // single characters, 10 to 18 use pairs, and 19 to 27 use triples. count is the rounded-up
        // number of chunks; for example, 11 characters give 5 pairs plus 1 leftover, for 6 chunks.
        int length = word.getKana2().length();
        int count = 0;
        int spellLength = 0;
        if (length <= 9) {
            spellLength = 1;
            count = length;
        } else if (length > 9 && length <= 18) {
            spellLength = 2;
            int i = length / spellLength;
            int i1 = length % spellLength;
            count = i + i1;
        } else if (length > 18 && length <= 27) {
            spellLength = 3;
            int i = length / spellLength;
            int i1 = length % spellLength;
            count = i + (i1 == 0 ? 0 : 1);
        } else {
            // Longer words cannot fit the buttons, so they are reported through onComplete while
            // every button stays invisible from the loop above.
            if (listener != null) {
                listener.onComplete();
            }
            return;
        }
        for (int i = 0; i < count - 1; i++) {
            spellList.add(word.getKana2().substring(i * spellLength, i * spellLength + spellLength));
        }
        // The last chunk takes the remainder; for 20 characters, six triples end at 18 and the
        // last chunk is the two characters from 18 to 20.
        spellList.add(word.getKana2().substring(spellList.size() * spellLength, word.getKana2().length()));
        Collections.shuffle(spellList);

        chunks = new String[spellList.size()];
        // A new array starts with null entries, which TextUtils.isEmpty treats as free slots.
        selectedChunks = new String[spellList.size()];
        for (int i = 0; i < spellList.size(); i++) {
            chunks[i] = spellList.get(i);
        }
        for (int i = 0; i < chunks.length; i++) {
            selectButtons.get(i).setVisibility(VISIBLE);
            selectButtons.get(i).setText(chunks[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to its position in selectButtons, in the order the buttons were
        // added in initViews.
        switch (v.getId()) {
            case R.id.kana_spell_txt_select_0:
                toggleSelection(0);
                break;
            case R.id.kana_spell_txt_select_1:
                toggleSelection(1);
                break;
            case R.id.kana_spell_txt_select_2:
                toggleSelection(2);
                break;
            case R.id.kana_spell_txt_select_3:
                toggleSelection(3);
                break;
            case R.id.kana_spell_txt_select_4:
                toggleSelection(4);
                break;
            case R.id.kana_spell_txt_select_5:
                toggleSelection(5);
                break;
            case R.id.kana_spell_txt_select_6:
                toggleSelection(6);
                break;
            case R.id.kana_spell_txt_select_7:
                toggleSelection(7);
                break;
            case R.id.kana_spell_txt_select_8:
                toggleSelection(8);
                break;
        }
    }

    public void setOnKanaSpellListener(KanaSpellListener listener) {
        this.listener = listener;
    }

    public interface KanaSpellListener {
        void onComplete();

        void onFail();
    }
}
