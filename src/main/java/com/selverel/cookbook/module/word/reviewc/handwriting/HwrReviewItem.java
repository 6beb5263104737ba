/*
 * Handwriting review card: the user writes the target word one character at a time, and each
 * recognized character is appended to wordText, coloured by whether it matches the word at that
 * position. Once the typed text equals the word, the next button and the interpretation appear,
 * the handwriting is cleared and the word's voice plays. Hint, easy and next buttons map to the
 * card's notify calls, and the play area opens the detail view. A typeface hook, false here, lets
 * a subclass restyle the prompt text.
 */
package com.selverel.cookbook.module.word.reviewc.handwriting;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.common.utils.view.FontProvider;
import com.selverel.cookbook.module.handWriting.hci.HciHwrView;
import com.selverel.cookbook.module.word.common.WordVoiceDownloader;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.kakajapan.word.R;

import app.util.ToastUtil;

public class HwrReviewItem extends ReviewCardView implements View.OnClickListener {

    /**
     * Its visibility also serves as the completed flag: the delete listener stops editing once it
     * is shown.
     */
    private View nextButton;
    private TextView wordText;
    private HciHwrView hwrView;
    private TextView tipsText;
    private TextView interpretationText;

    public HwrReviewItem(Context context, ReviewItem reviewItem) {
        super(context, reviewItem);
    }

    protected boolean isTypefaceApplied() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_hwr_word_review;
    }

    @Override
    protected void initView() {
        view.findViewById(R.id.word_review_btn_hint).setOnClickListener(this);
        nextButton = view.findViewById(R.id.word_review_btn_next);
        nextButton.setOnClickListener(this);
        view.findViewById(R.id.hwr_word_review_layout_play).setOnClickListener(this);
        wordText = (TextView) view.findViewById(R.id.hwr_word_review_txt_word);
        TextView hideWordText = (TextView) view.findViewById(R.id.hwr_word_review_txt_hide_word);
        view.findViewById(R.id.word_review_btn_easy).setOnClickListener(this);
        interpretationText = (TextView) view.findViewById(R.id.hwr_word_review_txt_interpretation);
        tipsText = (TextView) view.findViewById(R.id.hwr_word_review_txt_tips);

        hwrView = (HciHwrView) view.findViewById(R.id.hwr_word_review_view_hwr);
        hwrView.setHwrListener(new HciHwrView.ResultListener() {
            @Override
            public void onResult(String str, boolean isComplete) {
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                // The comparisons below use the original word form, not its kana.
                Word word = item.getWord();
                CharSequence curText = wordText.getText();
                // After the word is complete, further results only clear the handwriting pad and
                // leave the text as it is.
                if (word.getOriWord().equals(String.valueOf(curText))) {
                    hwrView.clearResult();
                    return;
                }
                SpannableStringBuilder spanText = new SpannableStringBuilder(curText);

                int index = curText.length();
                // An incomplete result replaces the last character already shown rather than
                // adding one, and index drops with it, so it points at the position being filled.
                if (!isComplete && spanText.length() > 0) {
                    int curIndex = spanText.length();
                    spanText.delete(curIndex - 1, curIndex);
                    index--;
                }
                // full length but not matching: replace the last character
                if (spanText.length() == word.getOriWord().length() && !word.getOriWord().equals(spanText.toString())) {
                    // Example: target ABC, text ABX, new complete result C: X is removed, index
                    // becomes 2, C matches charAt(2) and ABC completes the word.
                    spanText.delete(spanText.length() - 1, spanText.length());
                    index--;
                }

                SpannableString spannableString;
                // A mismatch is still appended, in red, so the user sees the wrong character and
                // can delete it. Only exact equality of the whole text finishes the word, because
                // span colours do not affect toString.
                if (str.equals(String.valueOf(word.getOriWord().charAt(index)))) {
                    spannableString = new SpannableString(str);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.colorPrimaryDark));
                    spannableString.setSpan(foregroundColorSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    spannableString = new SpannableString(str);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                            context.getResources().getColor(R.color.colorPrimaryRed));
                    spannableString.setSpan(foregroundColorSpan, 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                spanText.append(spannableString);
                wordText.setText(spanText);
                if (word.getOriWord().equals(spanText.toString())) {
                    nextButton.setVisibility(View.VISIBLE);
                    interpretationText.setVisibility(View.VISIBLE);
                    hwrView.clearResult();
                    WordVoiceDownloader.playWordVoice(context, word);
                }
            }

            @Override
            public void onError(String error) {
                // Recognition errors are shown as a toast and leave the typed text untouched.
                ToastUtil.showToast(context, error);
            }
        });
        hwrView.setHwrDeleteListener(new HciHwrView.DeleteListener() {
            @Override
            public void onDelete() {
                CharSequence curText = wordText.getText();
                // Deletion works only before completion, so a finished word cannot be edited back.
                if (!TextUtils.isEmpty(curText) && nextButton.getVisibility() != View.VISIBLE) {
                    SpannableStringBuilder spanText = new SpannableStringBuilder(curText);
                    int index = spanText.length();
                    spanText.delete(index - 1, index);
                    wordText.setText(spanText);
                }
            }
        });

        Word word = item.getWord();
        // Each card starts with an empty answer line, while hideWordText receives the full target
        // word.
        wordText.setText("");
        hideWordText.setText(word.getOriWord());
        interpretationText.setText(word.getInterpretation());
        // tipsText shows the schedule's prompt, which the typeface hook may restyle.
        tipsText.setText(item.getSchedule().buildPrompt(context, item));
        if (isTypefaceApplied()) {
            tipsText.setIncludeFontPadding(false);
            tipsText.setTypeface(FontProvider.getInstance(context).getTypeface());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hwr_word_review_layout_play:
                openDetail();
                break;
            case R.id.word_review_btn_hint:
                notifyOpenRecite();
                break;
            case R.id.word_review_btn_easy:
                notifyKnown();
                break;
            case R.id.word_review_btn_next:
                notifyAnswered();
                break;
        }
    }
}
