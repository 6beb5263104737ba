/*
 * Shows the menu of regular review modes, each a text button with a theme-tinted icon. Tapping a
 * review button first checks VIP status, and non-VIP users only get a VIP dialog. Ten buttons map
 * to a WordBasedReviewMode strategy that is passed to WordReviewActivity. Four others (word check,
 * review cards, quick voice, calendar review) open their own activities directly. The settings
 * button and the toolbar arrow use separate listeners, so they are not VIP-gated.
 */
package com.selverel.cookbook.module.word.reviewc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.aurelhubert.ahbottomnavigation.AHHelper;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.word.review.calendar.CalendarReviewActivity;
import com.selverel.cookbook.module.word.review.card.ReviewWordActivity;
import com.selverel.cookbook.module.word.review.check.WordCheckActivity;
import com.selverel.cookbook.module.word.review.quick.QuickVoiceActivity;
import com.selverel.cookbook.module.word.reviewc.strategy.KanaCombination;
import com.selverel.cookbook.module.word.reviewc.strategy.KanaMeaningChoice;
import com.selverel.cookbook.module.word.reviewc.strategy.KanaSpelling;
import com.selverel.cookbook.module.word.reviewc.strategy.KanaWordChoice;
import com.selverel.cookbook.module.word.reviewc.strategy.ComprehensiveReview;
import com.selverel.cookbook.module.word.reviewc.strategy.ListeningMeaningChoice;
import com.selverel.cookbook.module.word.reviewc.strategy.ListeningSpelling;
import com.selverel.cookbook.module.word.reviewc.strategy.ListeningTyping;
import com.selverel.cookbook.module.word.reviewc.strategy.MeaningKanaChoice;
import com.selverel.cookbook.module.word.reviewc.strategy.WordBasedReviewMode;
import com.selverel.cookbook.module.word.reviewc.strategy.WordKanaChoice;
import com.selverel.cookbook.module.word.setting.ReviewSettingActivity;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

import app.ThemedActivity;
import app.account.AccountHelper;

/**
 * 常规复习
 */

public class NormalReviewActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Used for every review button: it registers this activity as the click handler and tints the
     * icon with the theme's colorPrimary.
     */
    private void bindReviewButton(int id, int drawableId) {
        TextView textView = (TextView) findViewById(id);
        textView.setOnClickListener(this);
        final Drawable drawable = getResources().getDrawable(drawableId);
        Drawable wrappedDrawable = AHHelper.getTintDrawable(drawable, ThemeUtils.getAttrColor(this, R.attr.colorPrimary), false);
        // setCompoundDrawables draws a drawable only within bounds that are already set, so the
        // tinted icon is given its minimum size here; without bounds it would not show.
        wrappedDrawable.setBounds(0, 0, wrappedDrawable.getMinimumWidth(), wrappedDrawable.getMinimumHeight());//设置一个适当的图片边界
        textView.setCompoundDrawables(wrappedDrawable, null, null, null);
    }

    /**
     * Plain launch with no extras; the menu needs no input.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NormalReviewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_review);

        Toolbar toolbar = (Toolbar) findViewById(R.id.normal_review_layout_toolbar);
        // The toolbar arrow only closes this menu.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order of these calls only affects setup; which mode a button starts is decided by
        // its view id in onClick, and some buttons share the same icon.
        bindReviewButton(R.id.normal_review_btn_voice_xuanyi, R.drawable.ic_listen_select_interpretation);
        bindReviewButton(R.id.normal_review_btn_voice_input, R.drawable.ic_keyboard_white_24dp);
        bindReviewButton(R.id.normal_review_btn_voice_hwr, R.drawable.ic_border_color_white_24dp);
        bindReviewButton(R.id.normal_review_btn_quick_voice, R.drawable.ic_fast_remember);
        bindReviewButton(R.id.normal_review_btn_kana_xuanyi, R.drawable.ic_kana_xuanyi);
        bindReviewButton(R.id.normal_review_btn_yixuan_kana, R.drawable.ic_chinese_select_korean);
        bindReviewButton(R.id.normal_review_btn_kana_spell, R.drawable.ic_dashboard_white_24dp);
        bindReviewButton(R.id.normal_review_btn_review_card, R.drawable.ic_view_carousel_white_24dp);
        bindReviewButton(R.id.normal_review_btn_kana_xuanci, R.drawable.ic_kana_xuanyi);
        bindReviewButton(R.id.normal_review_btn_cixuan_kana, R.drawable.ic_chinese_select_korean);
        bindReviewButton(R.id.normal_review_btn_kana_hwr, R.drawable.ic_border_color_white_24dp);
        bindReviewButton(R.id.normal_review_btn_word_check, R.drawable.ic_build_black_24dp);
        bindReviewButton(R.id.normal_review_btn_multi_review, R.drawable.ic_picture_in_picture_alt_white_24dp);
        bindReviewButton(R.id.normal_review_btn_calendar_review, R.drawable.ic_date_range_white_24dp);

        // Settings has its own listener, so it opens without the VIP check in onClick.
        findViewById(R.id.normal_review_btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
    }

    private void openSettings() {
        ReviewSettingActivity.start(this);
    }

    @Override
    public void onClick(View v) {
        // Runs before the id switch, so every button routed here, including the four direct
        // launches, needs VIP.
        if (!AccountHelper.isVip(this)) {
            new VipDialogHelper(this, 1).show();
            return;
        }

        // Stays null for an id not listed below, in which case the click does nothing after the
        // VIP check.
        WordBasedReviewMode mode = null;
        switch (v.getId()) {
            case R.id.normal_review_btn_voice_input:
                mode = new ListeningTyping();
                break;
            case R.id.normal_review_btn_voice_hwr:
                mode = new ListeningSpelling();
                break;
            case R.id.normal_review_btn_voice_xuanyi:
                mode = new ListeningMeaningChoice();
                break;
            case R.id.normal_review_btn_kana_spell:
                mode = new KanaCombination();
                break;
            case R.id.normal_review_btn_yixuan_kana:
                mode = new MeaningKanaChoice();
                break;
            case R.id.normal_review_btn_kana_xuanyi:
                mode = new KanaMeaningChoice();
                break;
            case R.id.normal_review_btn_kana_xuanci:
                mode = new KanaWordChoice();
                break;
            case R.id.normal_review_btn_cixuan_kana:
                mode = new WordKanaChoice();
                break;
            case R.id.normal_review_btn_kana_hwr:
                mode = new KanaSpelling();
                break;
            case R.id.normal_review_btn_multi_review:
                mode = new ComprehensiveReview();
                break;
            // These four cases start their own screens and return, skipping the strategy launch
            // below.
            case R.id.normal_review_btn_word_check:
                WordCheckActivity.start(this);
                return;
            case R.id.normal_review_btn_review_card:
                ReviewWordActivity.start(this);
                return;
            case R.id.normal_review_btn_quick_voice:
                QuickVoiceActivity.start(this);
                return;
            case R.id.normal_review_btn_calendar_review:
                CalendarReviewActivity.start(this);
                return;
        }
        // The strategy travels in the intent and is read back there as a Serializable ReviewMode.
        if (null != mode) {
            WordReviewActivity.start(this, mode);
        }
    }
}
