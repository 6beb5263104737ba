/*
 * Handwriting review card for one kana question. It fills the prompt from the item's question
 * strategy and checks each recognition result from the handwriting view against that strategy's
 * answer. A matching result reveals the next button, and from then on later results and deletes
 * leave the text alone. Pressing next reports the item correct, while the tips button and the
 * optional sound view call the base class's showAnswer and playSound.
 */
package com.selverel.cookbook.module.kana.review.handwriting;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.handWriting.hci.HciHwrView;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.review.KanaReviewItemView;
import com.kakajapan.word.R;

import app.util.ToastUtil;

public class KanaHwrReview extends KanaReviewItemView implements View.OnClickListener {

    /**
     * Holds the latest recognized text, colored dark primary when it matches the answer and red
     * otherwise.
     */
    private TextView kanaText;
    /**
     * Its visibility doubles as the answered state: once it is VISIBLE, recognition results and
     * deletes are ignored.
     */
    private View nextButton;

    public KanaHwrReview(Context context, KanaReviewItem item) {
        super(context, item);
    }

    @Override
    protected void onCorrect() {
        super.onCorrect();
    }

    @Override
    protected void onWrong() {
        super.onWrong();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_kana_hwr;
    }

    @Override
    protected void initView() {

        View sound = view.findViewById(R.id.kana_hwr_txt_sound);
        sound.setOnClickListener(this);
        // The sound view appears only when the item's strategy reports isTextInput as true.
        sound.setVisibility(item.getKanaType().isTextInput() ? View.VISIBLE : View.GONE);

        TextView question = view.findViewById(R.id.kana_hwr_txt_question);
        question.setText(item.getKanaType().buildPrompt(context, item));

        TextView hideKana = view.findViewById(R.id.kana_hwr_txt_hide_kana);
        hideKana.setText(item.getKana().getHiragana());

        kanaText = (TextView) view.findViewById(R.id.kana_hwr_txt_kana);
        // Starts blank so nothing shows until the first recognition result arrives.
        kanaText.setText("");

        nextButton = view.findViewById(R.id.kana_hwr_btn_next);
        nextButton.setOnClickListener(this);

        View tips = view.findViewById(R.id.kana_hwr_btn_tips);
        tips.setOnClickListener(this);

        HciHwrView hwrView = (HciHwrView) view.findViewById(R.id.kana_hwr_view_hwr);
        hwrView.setHwrListener(new HciHwrView.ResultListener() {
            @Override
            public void onResult(String text, boolean isCandidate) {
                // Null results are dropped, and so is any result arriving after a correct answer,
                // so the accepted answer stays on screen.
                if (text != null && nextButton.getVisibility() != View.VISIBLE) {
                    kanaText.setText(text);
                    String answer = item.getKanaType().getAnswer(item);
                    // The strings must match exactly. For a katakana-writing question whose answer
                    // is カ, a recognized か turns the text red and leaves next hidden.
                    if (text.equals(answer)) {
                        nextButton.setVisibility(View.VISIBLE);
                        kanaText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    } else {
                        kanaText.setTextColor(context.getResources().getColor(R.color.colorPrimaryRed));
                    }
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
            }
        });

        hwrView.setHwrDeleteListener(new HciHwrView.DeleteListener() {
            @Override
            public void onDelete() {
                // After a correct answer the text is kept even when the user erases strokes.
                if (nextButton.getVisibility() == View.VISIBLE) {
                    return;
                }
                kanaText.setText("");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ids of the next button, tips button and sound view select the action, and any other
        // view does nothing.
        switch (v.getId()) {
            case R.id.kana_hwr_btn_next:
                onCorrect();
                break;
            case R.id.kana_hwr_btn_tips:
                showAnswer();
                break;
            case R.id.kana_hwr_txt_sound:
                playSound();
                break;
        }
    }
}
