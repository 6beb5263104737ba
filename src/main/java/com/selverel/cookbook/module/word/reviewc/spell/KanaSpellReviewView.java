/*
 * A review card in which the learner rebuilds a word's kana from shuffled chunk buttons in a
 * KanaSpellView. A correct spelling reveals the next button and opens the detail. A wrong spelling
 * that fills every slot sends the learner to recitation, as the hint button does. The easy and
 * next buttons report notifyKnown and notifyAnswered.
 */
package com.selverel.cookbook.module.word.reviewc.spell;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.word.reviewc.ReviewCardView;
import com.selverel.cookbook.module.word.reviewc.ReviewItem;
import com.kakajapan.word.R;

public class KanaSpellReviewView extends ReviewCardView implements View.OnClickListener {

    private TextView nextButton;

    public KanaSpellReviewView(Context context, ReviewItem item) {
        super(context, item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_kana_spell_review;
    }

    @Override
    protected void initView() {
        view.findViewById(R.id.kana_spell_review_txt_sound).setOnClickListener(this);
        view.findViewById(R.id.word_review_btn_hint).setOnClickListener(this);
        view.findViewById(R.id.word_review_btn_easy).setOnClickListener(this);
        nextButton = view.findViewById(R.id.word_review_btn_next);
        nextButton.setOnClickListener(this);

        KanaSpellView spellView = view.findViewById(R.id.kana_spell_review_kana_spell);
        spellView.setOnKanaSpellListener(new KanaSpellView.KanaSpellListener() {
            @Override
            public void onComplete() {
                nextButton.setVisibility(View.VISIBLE);
                openDetail();
            }

            @Override
            public void onFail() {
                // KanaSpellView calls this each time all slots are filled in a wrong order, so it
                // can run more than once per word.
                notifyOpenRecite();
            }
        });
        // Set after the listener, because setWord calls onComplete at once for kana longer than 27
        // characters.
        spellView.setWord(item.getWord());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kana_spell_review_txt_sound:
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
