/*
 * Builds a four-option choice page: a prompt from the question strategy, an optional sound button,
 * a tips button, and a KanaChoicePanelView that holds the options. The panel's right and wrong
 * callbacks become onCorrect and onWrong of the base page. Those update the counters and notify
 * the adapter.
 */
package com.selverel.cookbook.module.kana.review.choice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.review.KanaReviewItemView;
import com.kakajapan.word.R;

public class KanaChoiceItemView extends KanaReviewItemView implements View.OnClickListener {

    public KanaChoiceItemView(Context context, KanaReviewItem item) {
        super(context, item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_kana_choice;
    }

    @Override
    protected void initView() {
        View btnAudio = view.findViewById(R.id.kana_choice_txt_sound);
        btnAudio.setOnClickListener(this);
        // The sound button is shown only when the strategy reports isTextInput, the same rule the
        // review screen uses for playing sound automatically.
        if (!item.getKanaType().isTextInput()) {
            btnAudio.setVisibility(View.GONE);
        } else {
            btnAudio.setVisibility(View.VISIBLE);
        }

        TextView txtQuestion = (TextView) view.findViewById(R.id.kana_choice_txt_question);
        txtQuestion.setText(item.getKanaType().buildPrompt(context, item));

        view.findViewById(R.id.kana_choice_btn_tips).setOnClickListener(this);

        KanaChoicePanelView panelView = (KanaChoicePanelView) view.findViewById(R.id.kana_choice_panel_view);
        // setItem builds and shuffles the options, so it must run before the panel can be tapped.
        panelView.setItem(item);
        panelView.setOnChoiceClickLister(new KanaChoicePanelView.OnChoiceClickListener() {
            @Override
            public void onWrong() {
                // The outer class is named explicitly because the anonymous listener has its own
                // onWrong.
                KanaChoiceItemView.this.onWrong();
            }

            @Override
            public void onRight() {
                KanaChoiceItemView.this.onCorrect();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Neither button affects the panel's answered state. The tip is shown as a toast here, and
        // KanaVoiceChoiceItemView plays it as audio instead.
        switch (view.getId()) {
            case R.id.kana_choice_btn_tips:
                showAnswer();
                break;
            case R.id.kana_choice_txt_sound:
                playSound();
                break;
        }
    }

}
