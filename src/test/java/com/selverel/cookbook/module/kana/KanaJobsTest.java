/*
 * Drives the kana screens end to end under Robolectric: each test opens the kana menu through the
 * Find tab, then walks one screen by clicking views and checks both the UI and the kana rows in
 * the database. Reviews are answered through the private helpers, which read the review's private
 * items list and each choice panel's options list, click the matching button, and wait on the
 * pager or the error count. Audio is checked through the first entry of the shared
 * KanaAudioPlayer's playlist field, and the ViewPager pages are fetched through its
 * infoForPosition method by reflection. The setUp step must run first, because it sets short media
 * durations and logs in the user that every test depends on.
 */
package com.selverel.cookbook.module.kana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;
import static testutil.TouchSupport.swipe;
import static testutil.TouchSupport.write;
import static testutil.TouchSupport.surface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hwr.stub.StrokeCountEngine;
import com.kakajapan.word.R;
import com.selverel.cookbook.common.utils.view.swipe.SwipeAdapterView;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.find.FindFragment;
import com.selverel.cookbook.module.handWriting.hci.HciHwrView;
import com.selverel.cookbook.module.kana.card.KanaCardActivity;
import com.selverel.cookbook.module.kana.chart.KanaActivity;
import com.selverel.cookbook.module.kana.chart.KanaChartItem;
import com.selverel.cookbook.module.kana.data.KanaEntry;
import com.selverel.cookbook.module.kana.elist.KanaErrorListActivity;
import com.selverel.cookbook.module.kana.quick.KanaQuickVoiceActivity;
import com.selverel.cookbook.module.kana.review.KanaReviewActivity;
import com.selverel.cookbook.module.kana.review.KanaReviewItem;
import com.selverel.cookbook.module.kana.review.choice.KanaVoiceChoicePanelView;
import com.selverel.cookbook.module.kana.study.KanaStudyActivity;
import com.selverel.cookbook.module.kana.study.detail.KanaStudyDetailActivity;
import com.selverel.cookbook.module.word.entity.Kana;
import com.selverel.cookbook.recite.data.KanaHelper;
import com.alsania.base.account.common.MyUser;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import testutil.WordTestSupport;

/** The kana jobs, from the Find tab's 假名学习 button, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class KanaJobsTest {

    /**
     * Indexed by the position of an option in a choice panel's options list, so that list's order
     * has to match the A to D buttons; answer() steps a wrong pick modulo 4, which assumes exactly
     * four options.
     */
    private static final int[] OPTIONS = {R.id.kana_choice_panel_btn_option_a, R.id.kana_choice_panel_btn_option_b,
            R.id.kana_choice_panel_btn_option_c, R.id.kana_choice_panel_btn_option_d};

    /**
     * Logged in fresh for each test; the handwriting test upgrades this same user to VIP before
     * opening the menu.
     */
    private MyUser user;

    @Before
    public void setUp() throws Exception {
        // Every MediaPlayer source reports a 300 ms duration and no preparation delay, so clips
        // prepare and complete quickly; the listening drill only advances when a clip completes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        user = WordTestSupport.loginUser();
    }

    @Test
    public void menuSeedsTheKanaTableOnceAndGatesHandwriting() throws Exception {
        KanaMainActivity menu = menu();
        // Opening the menu seeds 104 kana rows, and none of them are learned yet.
        assertEquals(104, KanaHelper.getAllKana().size());
        assertEquals("0", text(menu.findViewById(R.id.kana_main_txt_learned_num)));
        // A second menu() must not seed again, so the row count stays at 104.
        menu();
        assertEquals(104, KanaHelper.getAllKana().size());
        // a plain user taps two handwriting modes: the VIP dialog, no review
        for (int id : new int[]{R.id.kana_main_layout_roma_hwr_hira, R.id.kana_main_layout_voice_hwr_kata}) {
            // Reset before each click so that the latest dialog can only come from this click and
            // not from the previous one.
            ShadowDialog.reset();
            menu.findViewById(id).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(menu).getNextStartedActivity());
        }
    }

    @Test
    public void studyGroupTestMarksTheGroupDone() throws Exception {
        KanaMainActivity menu = menu();
        KanaStudyActivity study = open(menu, R.id.kana_main_btn_start, KanaStudyActivity.class);
        View row = row(study, 0);
        assertEquals("あ行", text(row.findViewById(R.id.kana_study_txt_title)));
        assertFalse(row.findViewById(R.id.kana_study_txt_check).isSelected());
        row.findViewById(R.id.kana_study_btn_test).performClick();
        // Peeked rather than taken, so the same intent can be handed back with receiveResult once
        // the group test is over.
        Intent testIntent = shadowOf(study).peekNextStartedActivity();
        KanaReviewActivity test = next(study, KanaReviewActivity.class);
        // The counter excludes the page being shown, so "还有 19" means 20 questions for the five
        // kana of the あ row.
        assertEquals("还有 19 个假名", text(test.findViewById(R.id.kana_review_left_num)));
        // One wrong pick on the first page leaves the pager where it is; the loop then answers all
        // 20 pages correctly, including that first page.
        answer(test, 0, false);
        for (int i = 0; i < 20; i++) {
            answer(test, i, true);
        }
        await(test::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(test).getResultCode());
        // Twenty right answers across あ to お add up to 20 familiarity; the single wrong pick adds
        // one error in total.
        int familiarity = 0, errors = 0;
        for (String hira : new String[]{"あ", "い", "う", "え", "お"}) {
            familiarity += kana(hira).getFamiliarity();
            errors += kana(hira).getErrorTimes();
        }
        assertEquals(20, familiarity);
        assertEquals(1, errors);
        // The study list checks a group only after it receives RESULT_OK from its test, and only
        // that group: row 1 stays unchecked.
        shadowOf(study).receiveResult(testIntent, Activity.RESULT_OK, null);
        assertTrue(row(study, 0).findViewById(R.id.kana_study_txt_check).isSelected());
        assertFalse(row(study, 1).findViewById(R.id.kana_study_txt_check).isSelected());
    }

    @Test
    public void studyDetailMarksKanaLearnedAndTheMenuCounts() throws Exception {
        KanaMainActivity menu = menu();
        KanaStudyActivity study = open(menu, R.id.kana_main_btn_start, KanaStudyActivity.class);
        row(study, 1).findViewById(R.id.kana_study_btn_study).performClick();
        KanaStudyDetailActivity detail = next(study, KanaStudyDetailActivity.class);
        WebView web = detail.findViewById(R.id.kana_study_detail_webview_anim);
        assertEquals("file:///android_asset/ka.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("ka", playlist());
        // か marked learned, then く; か unmarked again
        detail.findViewById(R.id.kana_study_detail_txt_collect).performClick();
        awaitToast("か 标为已学");
        ViewGroup cells = detail.findViewById(R.id.kana_study_layout_kana);
        // Cell index 2 of the か row is く: the stroke page and the audio switch to it, and its
        // collect state starts unselected.
        cells.getChildAt(2).performClick();
        assertEquals("file:///android_asset/ku.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(detail.findViewById(R.id.kana_study_detail_txt_collect).isSelected());
        detail.findViewById(R.id.kana_study_detail_txt_collect).performClick();
        cells.getChildAt(0).performClick();
        assertTrue(detail.findViewById(R.id.kana_study_detail_txt_collect).isSelected());
        detail.findViewById(R.id.kana_study_detail_txt_collect).performClick();
        awaitToast("か 取消标为已学");
        assertEquals(0, (int) kana("か").getCollect());
        assertEquals(1, (int) kana("く").getCollect());
        // The menu recounts learned kana even on a cancelled result: か was unmarked and く marked,
        // so the count reads 1.
        shadowOf(menu).receiveResult(new Intent(menu, KanaStudyActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals("1", text(menu.findViewById(R.id.kana_main_txt_learned_num)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void studyDetailWritingPadDrawsAndClears() throws Exception {
        KanaStudyActivity study = open(menu(), R.id.kana_main_btn_start, KanaStudyActivity.class);
        row(study, 2).findViewById(R.id.kana_study_btn_study).performClick();
        KanaStudyDetailActivity detail = next(study, KanaStudyDetailActivity.class);
        View pad = detail.findViewById(R.id.kana_study_detail_kana_paint_view);
        // The pad's bitmap field is only created after layout, so the test waits for it before
        // reading pixels.
        await(() -> ReflectionHelpers.getField(pad, "bitmap") != null);
        Bitmap bitmap = ReflectionHelpers.getField(pad, "bitmap");
        int y = pad.getHeight() / 2;
        // Sampled at the centre of the pad, on the horizontal line that both strokes cross.
        int before = bitmap.getPixel(pad.getWidth() / 2, y);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, pad.getWidth() - 10, y, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, pad.getWidth() - 10, y, 0));
        assertNotEquals(before, bitmap.getPixel(pad.getWidth() / 2, y));
        detail.findViewById(R.id.kana_study_detail_txt_clear).performClick();
        // After clearing, the centre pixel matches the corner pixel at (2, 2), which no stroke
        // touches, so the centre is back to the background colour.
        assertEquals(bitmap.getPixel(2, 2), bitmap.getPixel(pad.getWidth() / 2, y));
        // a slow stroke, 2 px an event, draws too
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Moves of 2 px each, from x = 12 up to width − 10, check that short segments are drawn as
        // well as one long jump.
        for (int x = 12; x < pad.getWidth() - 10; x += 2) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, pad.getWidth() - 10, y, 0));
        assertNotEquals(bitmap.getPixel(2, 2), bitmap.getPixel(pad.getWidth() / 2, y));
        // Row 2 is the さ row, and its detail screen opens on さ, which plays "sa".
        assertEquals("sa", playlist());
    }

    @Test
    public void chartPlaysInListenModeAndOpensStudyInStudyMode() throws Exception {
        KanaActivity chart = open(menu(), R.id.kana_main_layout_kana, KanaActivity.class);
        RecyclerView list = recycler(chart);
        cell(list, "か").performClick();
        assertEquals("ka", playlist());
        // playerState idles the looper first, so prepare and start have already run when the state
        // is read.
        assertEquals(ShadowMediaPlayer.State.STARTED, playerState());
        cell(list, "い").performClick();
        assertEquals("i", playlist());
        // a blank cell of the や row: nothing happens
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // Chart items of type 2 are kana cells; a disabled one is a blank slot, so after clicking
        // it the playlist still holds "i" and no screen is started.
        for (int i = 0; i < adapter.getCount(); i++) {
            KanaChartItem item = (KanaChartItem) adapter.getItem(i);
            if (item.getType() == 2 && !item.isEnabled()) {
                holder(list, i).performClick();
                break;
            }
        }
        assertEquals("i", playlist());
        assertNull(shadowOf(chart).getNextStartedActivity());
        // study mode (学习): a tap opens the kana's study screen
        ViewGroup switchView = chart.findViewById(R.id.kana_main_switch_view);
        // The second child of the switch view selects study mode, in which a cell opens a detail
        // screen instead of playing audio.
        switchView.getChildAt(1).performClick();
        cell(list, "す").performClick();
        KanaStudyDetailActivity detail = next(chart, KanaStudyDetailActivity.class);
        assertEquals("file:///android_asset/su.html", shadowOf((WebView) detail.findViewById(R.id.kana_study_detail_webview_anim)).getLastLoadedUrl());
        assertEquals("さ行", text(detail.findViewById(R.id.kana_study_kana_view_title)));
        // づ on the dakuon page: its own stroke page du.html
        ViewPager pages = chart.findViewById(R.id.kana_main_view_pager);
        pages.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The dakuon page is a Fragment, so the pager's item info object is cast and asked for its
        // view; the first page was already reachable through recycler(chart).
        Object info = ReflectionHelpers.callInstanceMethod(pages, "infoForPosition", ClassParameter.from(int.class, 1));
        View dakuon = ((androidx.fragment.app.Fragment) ReflectionHelpers.getField(info, "object")).getView();
        cell(find(dakuon, RecyclerView.class), "づ").performClick();
        detail = next(chart, KanaStudyDetailActivity.class);
        assertEquals("file:///android_asset/du.html", shadowOf((WebView) detail.findViewById(R.id.kana_study_detail_webview_anim)).getLastLoadedUrl());
        // Checks that the asset behind du.html really exists and contains づ, not just that the URL
        // was built.
        assertTrue(new String(detail.getAssets().open("du.html").readAllBytes(), "UTF-8").contains("づ"));
    }

    @Test
    public void cardsSwipeThroughSeionDakuonAndYouonInOrderOrShuffled() throws Exception {
        KanaCardActivity cards = open(menu(), R.id.kana_main_layout_card, KanaCardActivity.class);
        assertEquals("あ", top(cards).getHiragana());
        assertEquals("a", playlist());
        SwipeAdapterView stack = stack(cards);
        // A drag of one eighth of the width is not enough to dismiss the card, so あ stays on top;
        // a drag of half the width dismisses it.
        swipe(stack, stack.getWidth() / 8f);
        assertEquals("あ", top(cards).getHiragana());
        swipe(stack, stack.getWidth() / 2f);
        await(() -> "い".equals(top(cards).getHiragana()));
        assertEquals("i", playlist());
        cards.findViewById(R.id.swipe_txt_zhuo).performClick();
        // Each of these buttons reloads the stack with another set: swipe_txt_zhuo starts at が,
        // and swipe_txt_ao starts at きゃ with 33 cards.
        assertEquals("が", top(cards).getHiragana());
        cards.findViewById(R.id.swipe_txt_ao).performClick();
        assertEquals("きゃ", top(cards).getHiragana());
        assertEquals(33, cardsOf(cards).getCount());
        cards.findViewById(R.id.swipe_txt_luan).performClick();
        List<String> shuffled = new ArrayList<>();
        for (int i = 0; i < cardsOf(cards).getCount(); i++) {
            shuffled.add(((KanaEntry) cardsOf(cards).getItem(i)).getHiragana());
        }
        assertEquals(33, new HashSet<>(shuffled).size());
        // The shuffle must keep all 33 cards distinct, and it must not leave the first three in
        // their listed order.
        assertNotEquals("きゃきゅきょ", shuffled.get(0) + shuffled.get(1) + shuffled.get(2));
    }

    @Test
    public void cardScreenRecreatedHoldsOneCardFragment() throws Exception {
        KanaMainActivity menu = menu();
        menu.findViewById(R.id.kana_main_layout_card).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Built from the exact intent the menu started, then recreated, as would happen on a
        // configuration change.
        KanaCardActivity cards = Robolectric.buildActivity(KanaCardActivity.class, intent).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation there must be one card fragment and one child in the container, not a
        // restored fragment plus a newly added one.
        assertEquals(1, cards.getSupportFragmentManager().getFragments().size());
        assertEquals(1, ((ViewGroup) cards.findViewById(R.id.kana_layout_container)).getChildCount());
    }

    @Test
    public void listeningDrillAdvancesAfterEachClipAndPauses() throws Exception {
        KanaQuickVoiceActivity drill = open(menu(), R.id.kana_main_layout_quick, KanaQuickVoiceActivity.class);
        TextView left = drill.findViewById(R.id.common_review_tips_txt_review_num);
        // The 104 seeded kana minus the one on screen gives 103; the romaji shown must be the clip
        // that is playing.
        assertEquals("还有 103 个假名", text(left));
        String first = text(drill.findViewById(R.id.kana_quick_voice_txt_romaji));
        assertEquals(first, playlist());
        // No click is needed: completion of the 300 ms clip moves the drill on by itself.
        await(() -> "还有 102 个假名".equals(text(left)));
        String second = text(drill.findViewById(R.id.kana_quick_voice_txt_romaji));
        assertEquals(second, playlist());
        TextView control = drill.findViewById(R.id.kana_quick_voice_btn_control);
        control.performClick();
        assertEquals("播放", text(control));
        // Advances both the looper's clock and wall-clock time while paused, so a delay measured
        // in either one would have run out; the count must still read 102.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("还有 102 个假名", text(left));
        control.performClick();
        assertEquals("暂停", text(control));
        await(() -> "还有 101 个假名".equals(text(left)));
    }

    @Test
    public void mistakesAreListedAndReviewed() throws Exception {
        KanaMainActivity menu = menu();
        KanaErrorListActivity empty = open(menu, R.id.kana_main_layout_share, KanaErrorListActivity.class);
        // Before any mistake, the list is empty and the empty-state text is visible.
        await(() -> recycler(empty).getAdapter().getItemCount() == 0 && shown(empty, "这里空空如也~"));
        // two wrong answers in a choice review (平假选罗马)
        KanaReviewActivity review = open(menu, R.id.kana_main_layout_hira_choice_roma, KanaReviewActivity.class);
        Set<String> wrong = new HashSet<>();
        // Each of the first two pages gets one wrong pick and then the right one, so each of those
        // two kana gets exactly one error.
        for (int i = 0; i < 2; i++) {
            wrong.add(item(review, i).getKana().getHiragana());
            answer(review, i, false);
            answer(review, i, true);
        }
        KanaErrorListActivity errors = open(menu, R.id.kana_main_layout_share, KanaErrorListActivity.class);
        RecyclerView list = recycler(errors);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Waits until the second row is bound as well, because reading its holder before then
        // would return null.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            listed.add(text(row.findViewById(R.id.kana_error_list_txt_hira)));
            assertEquals("1", text(row.findViewById(R.id.kana_error_list_txt_times)));
        }
        assertEquals(wrong, listed);
        errors.findViewById(R.id.kana_error_btn_review).performClick();
        KanaReviewActivity again = next(errors, KanaReviewActivity.class);
        // Two mistaken kana give two pages, so the counter reads 1 while the first page is
        // showing.
        assertEquals("还有 1 个假名", text(again.findViewById(R.id.kana_review_left_num)));
        Set<String> reviewed = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            reviewed.add(item(again, i).getKana().getHiragana());
            answer(again, i, true);
        }
        await(again::isFinishing);
        assertEquals(wrong, reviewed);
        for (String hira : wrong) {
            // Two right answers each: one in the choice review and one in the mistake review.
            assertEquals(2, (int) kana(hira).getFamiliarity());
        }
    }

    @Test
    public void reviewModesRecordAnswersInTheKanaTable() throws Exception {
        KanaMainActivity menu = menu();
        int[] modes = {R.id.kana_main_layout_hira_choice_kata, R.id.kana_main_layout_voice_choice_roma,
                R.id.kana_main_layout_roma_choice_voice, R.id.kana_main_btn_multi_test};
        int total = 0;
        for (int id : modes) {
            KanaReviewActivity review = open(menu, id, KanaReviewActivity.class);
            // A voice-choice page needs an option picked before submit; submitting with nothing
            // picked only shows the toast and does not advance.
            if (id == R.id.kana_main_layout_roma_choice_voice) {
                // a voice choice submitted with no option picked
                page(review, 0).findViewById(R.id.kana_choice_panel_btn_submit).performClick();
                awaitToast("请先选择再提交哦～");
            }
            if (id == R.id.kana_main_layout_voice_choice_roma) {
                // listening modes play the kana of the page
                assertEquals(item(review, 0).getKana().getRomaji(), playlist());
            }
            answer(review, 0, false);
            answer(review, 0, true);
            answer(review, 1, true);
            // Every mode gives one wrong and two right answers, for example four modes give 8
            // familiarity and 4 errors across the whole table.
            total += 2;
        }
        assertEquals(total, sum(Kana::getFamiliarity));
        assertEquals(modes.length, sum(Kana::getErrorTimes));
    }

    @Test
    public void handwritingReviewForAVipGoesThroughTheEngine() throws Exception {
        WordTestSupport.localVip(user);
        KanaMainActivity menu = menu();
        KanaReviewActivity review;
        // Reopens the review until the first kana is one whose stroke count yields it among the
        // guesses but not as the first guess; without this loop the wrong-first-guess path below
        // could not be reached.
        do {
            review = open(menu, R.id.kana_main_layout_roma_hwr_hira, KanaReviewActivity.class);
        } while (strokes(answerOf(item(review, 0))) == 0);
        KanaReviewItem item = item(review, 0);
        String answer = answerOf(item);
        View page = page(review, 0);
        HciHwrView pad = page.findViewById(R.id.kana_hwr_view_hwr);
        TextView written = page.findViewById(R.id.kana_hwr_txt_kana);
        // the engine's first guess for that many strokes is another kana: red, no next
        write(pad, strokes(answer));
        await(() -> written.length() == 1);
        assertNotEquals(answer, text(written));
        assertEquals(View.GONE, page.findViewById(R.id.kana_hwr_btn_next).getVisibility());
        Spanned candidates = (Spanned) ((TextView) pad.findViewById(R.id.hci_hwr_txt_result)).getText();
        // Picks the clickable candidate whose text equals the answer; this is what makes the
        // written kana right and shows the next button.
        for (ClickableSpan span : candidates.getSpans(0, candidates.length(), ClickableSpan.class)) {
            if (answer.equals(candidates.subSequence(candidates.getSpanStart(span), candidates.getSpanEnd(span)).toString())) {
                span.onClick(pad.findViewById(R.id.hci_hwr_txt_result));
            }
        }
        await(() -> answer.equals(text(written)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.kana_hwr_btn_next).getVisibility());
        page.findViewById(R.id.kana_hwr_btn_next).performClick();
        surface(pad, false);
        assertEquals(1, ((ViewPager) review.findViewById(R.id.kana_review_viewpager_content)).getCurrentItem());
        // The corrected handwriting answer counts as one right answer for that kana.
        assertEquals(1, (int) kana(item.getKana().getHiragana()).getFamiliarity());
    }

    /** The Find tab's 假名学习 button, tapped: the kana menu. */
    private static KanaMainActivity menu() {
        // A bare AppCompatActivity hosts FindFragment on its own, so the test does not depend on
        // the app's main screen.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FindFragment.newInstance()).commitNow();
        // The kana header may not exist as soon as the commit returns, so the test waits for it
        // before clicking.
        await(() -> host.findViewById(R.id.header_find_layout_kana) != null);
        host.findViewById(R.id.header_find_layout_kana).performClick();
        return next(host, KanaMainActivity.class);
    }

    /**
     * Clicks the view with that id on the from screen and returns the activity that the click
     * started, of the given class.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return next(from, cls);
    }

    private static Kana kana(String hiragana) {
        // Takes the first row with that hiragana; if no row exists, get(0) throws.
        return DatabaseManager.getInstance().getKanaDao().getByHiragana(hiragana).get(0);
    }

    private static int sum(java.util.function.Function<Kana, Integer> field) {
        int sum = 0;
        for (Kana k : KanaHelper.getAllKana()) {
            // Rows whose field is null count as 0, so this works before a kana has ever been
            // answered.
            sum += field.apply(k) == null ? 0 : field.apply(k);
        }
        return sum;
    }

    private static String playlist() {
        // Reads only the first entry of KanaAudioPlayer's private playlist, which is compared with
        // a romaji such as "ka".
        String[] list = ReflectionHelpers.getField(com.selverel.cookbook.module.kana.util.KanaAudioPlayer.getInstance(), "playlist");
        return list[0];
    }

    private static ShadowMediaPlayer.State playerState() {
        // Runs pending main-looper work so the player's state has settled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer player = ReflectionHelpers.getField(com.selverel.cookbook.module.kana.util.KanaAudioPlayer.getInstance(), "player");
        return shadowOf(player).getState();
    }

    private static KanaReviewItem item(Activity review, int position) {
        // The review's private list of items, in the same order as the pager's pages.
        List<KanaReviewItem> items = ReflectionHelpers.getField(review, "items");
        return items.get(position);
    }

    private static String answerOf(KanaReviewItem item) {
        // The item's kana type decides what the correct answer string is, so the same check works
        // across every review mode.
        return item.getKanaType().getAnswer(item);
    }

    /** The review's page at position, once the pager has made it. */
    private static View page(Activity review, int position) {
        ViewPager pager = review.findViewById(R.id.kana_review_viewpager_content);
        // The pager advances after an answer has been processed, so the test waits until the
        // requested page is the current one.
        await(() -> pager.getCurrentItem() == position);
        Object info = ReflectionHelpers.callInstanceMethod(pager, "infoForPosition", ClassParameter.from(int.class, position));
        // In the review pager the info object is the page view itself, unlike the chart pager,
        // which holds fragments.
        return ReflectionHelpers.getField(info, "object");
    }

    /** Picks the right (or a wrong) option on a choice page; a voice-choice page is submitted. */
    private static void answer(Activity review, int position, boolean right) {
        View page = page(review, position);
        KanaReviewItem item = item(review, position);
        View panel = page.findViewById(R.id.kana_choice_panel_view);
        List<String> options = ReflectionHelpers.getField(panel, "options");
        // Position of the correct answer within the panel's options; a wrong pick takes the next
        // one, wrapping around, for example 3 becomes 0.
        int choice = options.indexOf(answerOf(item));
        if (!right) {
            choice = (choice + 1) % 4;
        }
        // Taken before the click so that a wrong answer can be confirmed by the error count going
        // up by exactly one.
        int errors = kana(item.getKana().getHiragana()).getErrorTimes();
        page.findViewById(OPTIONS[choice]).performClick();
        // Voice-choice panels only record a pick after the submit button is clicked.
        if (panel instanceof KanaVoiceChoicePanelView) {
            page.findViewById(R.id.kana_choice_panel_btn_submit).performClick();
        }
        ViewPager pager = review.findViewById(R.id.kana_review_viewpager_content);
        if (right) {
            // A right answer either moves to the next page or, on the last page, finishes the
            // review.
            await(() -> pager.getCurrentItem() == position + 1 || review.isFinishing());
        } else {
            // A wrong answer keeps the same page, so the test waits for the stored error count to
            // rise instead.
            await(() -> kana(item.getKana().getHiragana()).getErrorTimes() == errors + 1);
        }
    }

    private static RecyclerView recycler(Activity activity) {
        View root = activity.findViewById(R.id.kana_recycler);
        // The error-list screen has no kana_recycler view, so its own list id is used instead.
        if (root == null) {
            root = activity.findViewById(R.id.kana_error_list);
        }
        RecyclerView list = find(root, RecyclerView.class);
        // Waits for the adapter to be set and for the list to be laid out; without a width, no
        // holders are bound.
        await(() -> list.getAdapter() != null && list.getWidth() > 0);
        return list;
    }

    private static View row(Activity activity, int position) {
        return holder(recycler(activity), position);
    }

    private static View holder(RecyclerView list, int position) {
        // Scrolling brings the position on screen so that a holder is bound for it.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The chart cell of the kana. */
    private static View cell(RecyclerView list, String hiragana) {
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            KanaChartItem item = (KanaChartItem) adapter.getItem(i);
            // Only type-2 items that carry a kana are matched, which skips headers and blank
            // slots.
            if (item.getType() == 2 && item.getKana() != null && hiragana.equals(item.getKana().getHiragana())) {
                return holder(list, i);
            }
        }
        // The assertion message is the hiragana that was not found in the chart.
        throw new AssertionError(hiragana);
    }

    private static boolean shown(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList, so the list is cast through List<?>; at runtime it
        // is that ArrayList.
        activity.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is checked for being shown on screen.
        return !found.isEmpty() && found.get(0).isShown();
    }

    private static SwipeAdapterView stack(Activity cards) {
        SwipeAdapterView stack = find(cards.findViewById(R.id.swipe_layout_card_container), SwipeAdapterView.class);
        // Swipe distances are fractions of this width, so the stack must have been laid out first.
        await(() -> stack.getWidth() > 0);
        return stack;
    }

    /**
     * The stack's private adapter field, read fresh each time because the buttons replace the card
     * set.
     */
    private static android.widget.Adapter cardsOf(Activity cards) {
        return ReflectionHelpers.getField(stack(cards), "adapter");
    }

    private static KanaEntry top(Activity cards) {
        // Position 0 of the adapter is the card on top of the stack.
        return (KanaEntry) cardsOf(cards).getItem(0);
    }

    private static <T> T find(View root, Class<T> cls) {
        // A depth-first search that checks the root itself first and then each child in order; it
        // returns null when nothing matches.
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view) {
        // Works only on TextViews; any other view throws a ClassCastException.
        return ((TextView) view).getText().toString();
    }

    /** How many strokes the engine stand-in needs for the kana, not as its first guess (0: none). */
    private static int strokes(String kana) {
        // Tries from 1 to 8 strokes and returns the first count that qualifies.
        for (int n = 1; n <= 8; n++) {
            // For n strokes the array has n × 4 + 2 shorts; for example, n = 2 gives 10 entries
            // with -1 at indexes 2, 6, 8 and 9.
            short[] data = new short[n * 4 + 2];
            for (int i = 0; i < n; i++) {
                data[i * 4 + 2] = -1;
            }
            data[n * 4] = -1;
            data[n * 4 + 1] = -1;
            String guesses = StrokeCountEngine.recognize("", data);
            // Only a single-character kana can qualify, and it must appear among the guesses
            // without being the first one, so the test can pick it from the candidates afterwards.
            if (kana.length() == 1 && guesses.contains(kana) && !guesses.startsWith(kana)) {
                return n;
            }
        }
        // A result of 0 tells the VIP test to reopen the review and try another kana.
        return 0;
    }
}
