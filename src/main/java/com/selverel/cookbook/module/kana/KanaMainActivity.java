/*
 * Hub screen of the kana module. start() gives the KanaAudioPlayer, KanaLoader and KanaDataHelper
 * singletons the application context, then opens the screen. onCreate wires the tiles to a single
 * onClick and fills the stored kana table on first run. onClick either opens a separate screen
 * (study, chart, cards, quick voice, error list) or picks a ReviewSection mode and hands it to
 * KanaReviewActivity. Handwriting modes are gated by login and VIP checks. The learned-kana
 * counter is read from KanaHelper at startup when data already exists, and again when a result
 * with request code 10086 comes back.
 */
package com.selverel.cookbook.module.kana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ThemedActivity;
import app.account.AccountHelper;
import com.selverel.cookbook.common.view.dialog.VipDialogHelper;
import com.selverel.cookbook.module.kana.card.KanaCardActivity;
import com.selverel.cookbook.module.kana.chart.KanaActivity;
import com.selverel.cookbook.module.kana.data.KanaDataHelper;
import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.data.KanaLoader;
import com.selverel.cookbook.module.kana.data.KanaRepository;
import com.selverel.cookbook.module.kana.elist.KanaErrorListActivity;
import com.selverel.cookbook.module.kana.quick.KanaQuickVoiceActivity;
import com.selverel.cookbook.module.kana.review.KanaReviewActivity;
import com.selverel.cookbook.module.kana.review.modes.AudioChooseHiragana;
import com.selverel.cookbook.module.kana.review.modes.AudioChooseKatakana;
import com.selverel.cookbook.module.kana.review.modes.AudioChooseRomaji;
import com.selverel.cookbook.module.kana.review.modes.AudioWriteHiragana;
import com.selverel.cookbook.module.kana.review.modes.AudioWriteKatakana;
import com.selverel.cookbook.module.kana.review.modes.ComprehensiveTest;
import com.selverel.cookbook.module.kana.review.modes.HiraganaChooseKatakana;
import com.selverel.cookbook.module.kana.review.modes.HiraganaChoosePronunciation;
import com.selverel.cookbook.module.kana.review.modes.HiraganaChooseRomaji;
import com.selverel.cookbook.module.kana.review.modes.HiraganaWriteKatakana;
import com.selverel.cookbook.module.kana.review.modes.KatakanaChooseHiragana;
import com.selverel.cookbook.module.kana.review.modes.KatakanaChoosePronunciation;
import com.selverel.cookbook.module.kana.review.modes.KatakanaChooseRomaji;
import com.selverel.cookbook.module.kana.review.modes.KatakanaWriteHiragana;
import com.selverel.cookbook.module.kana.review.modes.ReviewSection;
import com.selverel.cookbook.module.kana.review.modes.RomajiChooseHiragana;
import com.selverel.cookbook.module.kana.review.modes.RomajiChooseKatakana;
import com.selverel.cookbook.module.kana.review.modes.RomajiChoosePronunciation;
import com.selverel.cookbook.module.kana.review.modes.RomajiWriteHiragana;
import com.selverel.cookbook.module.kana.review.modes.RomajiWriteKatakana;
import com.selverel.cookbook.module.kana.review.question.KanaStrategyFactory;
import com.selverel.cookbook.module.kana.study.KanaStudyActivity;
import com.selverel.cookbook.module.kana.util.KanaAudioPlayer;
import com.selverel.cookbook.module.word.entity.Kana;
import com.selverel.cookbook.recite.data.KanaHelper;
import com.kakajapan.word.R;

import java.util.ArrayList;
import java.util.List;

public class KanaMainActivity extends ThemedActivity implements View.OnClickListener {
    /**
     * Shows the size of KanaHelper.getKanaForStudy(). It is assigned only at the end of
     * bindClickListeners, so anything that refreshes the count must run after that.
     */
    private TextView learnedCountText;

    /**
     * Sets the context on the three singletons before the activity starts, so screens opened from
     * here find them ready. The application context is passed so these long-lived objects hold no
     * reference to the calling activity.
     */
    public static void start(Activity context) {
        KanaAudioPlayer.getInstance().setContext(context.getApplicationContext());
        KanaLoader.getInstance().initContext(context.getApplicationContext());
        KanaDataHelper.getInstance().initContext(context.getApplicationContext());
        context.startActivity(new Intent(context, KanaMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kana_main);
        // Listeners and learnedCountText are bound first because preloadKana may call
        // refreshLearnedCount, which writes to that view.
        bindClickListeners();
        preloadKana();
    }

    /**
     * Fills the stored kana table on first run. When KanaHelper holds no kana, it builds Kana rows
     * from the repository's compact seion list, then the dakuon list, then the youon list, in that
     * order. Only hiragana, katakana and romaji are copied before the rows are saved. The learned
     * count is refreshed only when data already existed.
     */
    private void preloadKana() {
        List<Kana> kanaList = KanaHelper.getAllKana();
        if (kanaList.isEmpty()) {
            List<KanaEntry> kanaEntries = KanaRepository.getInstance().getSeionListCompact();
            List<KanaEntry> dakuonEntries = KanaRepository.getInstance().getDakuonList();
            List<KanaEntry> youonEntries = KanaRepository.getInstance().getYouonList();
            kanaEntries.addAll(dakuonEntries);
            kanaEntries.addAll(youonEntries);
            kanaList = new ArrayList<>();
            for (KanaEntry entry : kanaEntries) {
                Kana kana = new Kana();
                kana.setHiragana(entry.getHiragana());
                kana.setKatakana(entry.getKatakana());
                kana.setRomaji(entry.getRomaji());
                kanaList.add(kana);
            }
            KanaHelper.saveKanaList(kanaList);
        } else {
            refreshLearnedCount();
        }
    }

    /**
     * The toolbar's navigation icon finishes this activity, returning to the previous screen.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.kana_main_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Every tile routes to this activity's onClick. A new tile needs both a registration here and
     * a case in the onClick switch; without either, a tap on it does nothing.
     */
    private void bindClickListeners() {
        setupToolbar();
        findViewById(R.id.kana_main_btn_start).setOnClickListener(this);
        findViewById(R.id.kana_main_btn_multi_test).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_kana).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_card).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_quick).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_share).setOnClickListener(this);

        findViewById(R.id.kana_main_layout_voice_choice_hira).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_voice_choice_kata).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_voice_choice_roma).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_hira_choice_kata).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_hira_choice_roma).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_kata_choice_hira).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_kata_choice_roma).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_roma_choice_hira).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_roma_choice_kata).setOnClickListener(this);

        findViewById(R.id.kana_main_layout_voice_hwr_hira).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_voice_hwr_kata).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_hira_hwr_kata).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_kata_hwr_hira).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_roma_hwr_hira).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_roma_hwr_kata).setOnClickListener(this);

        findViewById(R.id.kana_main_layout_hira_choice_voice).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_kata_choice_voice).setOnClickListener(this);
        findViewById(R.id.kana_main_layout_roma_choice_voice).setOnClickListener(this);

        learnedCountText = (TextView) findViewById(R.id.kana_main_txt_learned_num);
    }

    /**
     * Gate for the handwriting modes. A signed-out user is sent to the login flow and a signed-in
     * non-VIP user sees the VIP dialog; in both cases false is returned and the caller launches
     * nothing. Login is checked before VIP, so a signed-out user never sees the dialog.
     */
    private boolean checkPermissions() {
        if (!AccountHelper.isLoggedIn(this)) {
            AccountHelper.startLogin(this);
            return false;
        }
        if (!AccountHelper.isVip(this)) {
            new VipDialogHelper(this, 1).show();
            return false;
        }
        return true;
    }

    /**
     * Shows the size of the list from KanaHelper.getKanaForStudy() as plain decimal text.
     */
    private void refreshLearnedCount() {
        List<Kana> kanaList = KanaHelper.getKanaForStudy();
        learnedCountText.setText(String.valueOf(kanaList.size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results delivered with request code 10086 refresh the counter; any other result is
        // ignored once the superclass has handled it.
        if (requestCode == 10086) {
            refreshLearnedCount();
        }
    }

    @Override
    public void onClick(View view) {
        // Stays null for the screens that return early. Every case that breaks out of the switch
        // assigns a ReviewSection, so KanaReviewActivity.start at the end always receives a mode.
        ReviewSection reviewType = null;
        switch (view.getId()) {
            // The mixed test wraps the reviews built by KanaStrategyFactory.buildStudyReviews into
            // one ComprehensiveTest instead of picking a single mode.
            case R.id.kana_main_btn_multi_test:
                ComprehensiveTest comprehensive = new ComprehensiveTest(
                        KanaStrategyFactory.buildStudyReviews(this, true));
                reviewType = comprehensive;
                break;
            // These five tiles open their own screens directly and return, skipping the review
            // launch at the end.
            case R.id.kana_main_btn_start:
                KanaStudyActivity.start(this);
                return;
            case R.id.kana_main_layout_kana:
                KanaActivity.start(this);
                return;
            case R.id.kana_main_layout_card:
                KanaCardActivity.start(this);
                return;
            case R.id.kana_main_layout_quick:
                KanaQuickVoiceActivity.start(this);
                return;
            case R.id.kana_main_layout_share:
                KanaErrorListActivity.start(this);
                return;
            // Choice modes need no account check, and each tap builds a fresh mode object.
            case R.id.kana_main_layout_voice_choice_hira:
                reviewType = new AudioChooseHiragana();
                break;
            case R.id.kana_main_layout_voice_choice_kata:
                reviewType = new AudioChooseKatakana();
                break;
            case R.id.kana_main_layout_voice_choice_roma:
                reviewType = new AudioChooseRomaji();
                break;
            case R.id.kana_main_layout_hira_choice_kata:
                reviewType = new HiraganaChooseKatakana();
                break;
            case R.id.kana_main_layout_hira_choice_roma:
                reviewType = new HiraganaChooseRomaji();
                break;
            case R.id.kana_main_layout_kata_choice_hira:
                reviewType = new KatakanaChooseHiragana();
                break;
            case R.id.kana_main_layout_kata_choice_roma:
                reviewType = new KatakanaChooseRomaji();
                break;
            case R.id.kana_main_layout_roma_choice_hira:
                reviewType = new RomajiChooseHiragana();
                break;
            case R.id.kana_main_layout_roma_choice_kata:
                reviewType = new RomajiChooseKatakana();
                break;
            // Handwriting modes break only on the permitted path. A failed check returns before
            // any review starts, with the login screen or VIP dialog already showing.
            case R.id.kana_main_layout_voice_hwr_hira:
                if (checkPermissions()) {
                    reviewType = new AudioWriteHiragana();
                    break;
                } else {
                    return;
                }
            case R.id.kana_main_layout_voice_hwr_kata:
                if (checkPermissions()) {
                    reviewType = new AudioWriteKatakana();
                    break;
                } else {
                    return;
                }
            case R.id.kana_main_layout_hira_hwr_kata:
                if (checkPermissions()) {
                    reviewType = new HiraganaWriteKatakana();
                    break;
                } else {
                    return;
                }
            case R.id.kana_main_layout_kata_hwr_hira:
                if (checkPermissions()) {
                    reviewType = new KatakanaWriteHiragana();
                    break;
                } else {
                    return;
                }
            case R.id.kana_main_layout_roma_hwr_hira:
                if (checkPermissions()) {
                    reviewType = new RomajiWriteHiragana();
                    break;
                } else {
                    return;
                }
            case R.id.kana_main_layout_roma_hwr_kata:
                if (checkPermissions()) {
                    reviewType = new RomajiWriteKatakana();
                    break;
                } else {
                    return;
                }
            // The three pronunciation-choice modes are open to every user, like the other choice
            // modes.
            case R.id.kana_main_layout_hira_choice_voice:
                reviewType = new HiraganaChoosePronunciation();
                break;
            case R.id.kana_main_layout_kata_choice_voice:
                reviewType = new KatakanaChoosePronunciation();
                break;
            case R.id.kana_main_layout_roma_choice_voice:
                reviewType = new RomajiChoosePronunciation();
                break;
            default:
                return;
        }
        KanaReviewActivity.start(this, reviewType);
    }
}
