/*
 * Multiple-choice review card: it shows the schedule's prompt and hint, binds a
 * WordChoicePanelView to the item, and turns panel results and button taps into the card's notify
 * calls. A right choice reports the item answered and a wrong one reports an error. Hint asks to
 * open recitation and easy marks the item known. Two hooks, both false here, let subclasses turn
 * on option-button font styling and the custom question typeface.
 */
package com.selverel.cookbook.module.word.reviewc.choice;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.common.utils.view.FontProvider;
import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.kakajapan.word.R;

public class ChoiceReviewItem extends ReviewCardView implements View.OnClickListener {

    public ChoiceReviewItem(Context context, ReviewItem reviewItem) {
        super(context, reviewItem);
    }

    protected boolean isPanelStyled() {
        return false;
    }

    protected boolean isTypefaceApplied() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_word_choice_review;
    }

    @Override
    protected void initView() {
        View soundView = view.findViewById(R.id.word_choice_review_txt_sound);
        soundView.setOnClickListener(this);
        // The sound link is shown only for schedules that require input, and it opens the detail
        // view just as the question text does.
        if (item.getSchedule().isInputRequired()) {
            soundView.setVisibility(View.VISIBLE);
        } else {
            soundView.setVisibility(View.GONE);
        }
        TextView questionText = (TextView) view.findViewById(R.id.word_choice_review_txt_question);
        questionText.setText(item.getSchedule().buildPrompt(context, item));
        questionText.setOnClickListener(this);
        // Font padding is removed together with applying the typeface, so both change only when
        // the hook is on.
        if (isTypefaceApplied()) {
            questionText.setIncludeFontPadding(false);
            questionText.setTypeface(FontProvider.getInstance(context).getTypeface());
        }
        TextView questionTips = (TextView) view.findViewById(R.id.word_choice_review_txt_question_tips);
        questionTips.setText(item.getSchedule().getHint(context, item));

        final WordChoicePanelView panelView = (WordChoicePanelView) view.findViewById(R.id.word_choice_review_panel_view);
        if (isPanelStyled()) {
            panelView.stylePanel();
        }
        panelView.bindItem(item);
        // The panel waits 500 ms after a tap before calling these, so the notify calls come after
        // its tick or cross has been shown and hidden again.
        panelView.setOnWordChoiceClickListener(new WordChoicePanelView.OnWordChoiceClickListener() {
            @Override
            public void onWrongChoice() {
                notifyError();
            }

            @Override
            public void onRightChoice() {
                notifyAnswered();
            }
        });

        // The hint and easy buttons come from the shared review action layout and are routed
        // through onClick below.
        view.findViewById(R.id.common_review_action_btn_hint).setOnClickListener(this);
        view.findViewById(R.id.common_review_action_btn_easy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.word_choice_review_txt_question:
                openDetail();
                break;
            case R.id.word_choice_review_txt_sound:
                openDetail();
                break;
            case R.id.common_review_action_btn_hint:
                notifyOpenRecite();
                break;
            case R.id.common_review_action_btn_easy:
                notifyKnown();
                break;
        }
    }
}
