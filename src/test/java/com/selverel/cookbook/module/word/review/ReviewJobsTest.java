/*
 * Robolectric tests drive the word-review screens from the Home tab through to the record screen,
 * with every answer given by tapping, typing, swiping or writing on real views. Each test logs a
 * user in, builds a local plan over BOOK, moves some words' start times so they come due, and
 * follows the started activities with next(). The words a review shows are read from the shared
 * ReciteStateHolder data after the screen starts, and that list fixes the card order the test
 * answers in. After answering, each word is re-read from ReciteWordManager by row id to check its
 * error count, familiarity and the review flag its mode sets.
 */
package com.selverel.cookbook.module.word.review;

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
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alsania.base.account.common.MyUser;
import com.kakajapan.word.R;
import com.haibin.calendarview.CalendarView;
import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.common.utils.view.swipe.SwipeAdapterView;
import com.selverel.cookbook.module.handWriting.hci.HciHwrView;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.calendar.CalendarWordListActivity;
import com.selverel.cookbook.module.word.recite.ReciteRecordActivity;
import com.selverel.cookbook.module.word.review.calendar.CalendarReviewActivity;
import com.selverel.cookbook.module.word.review.card.ReviewWordActivity;
import com.selverel.cookbook.module.word.review.check.WordCheckActivity;
import com.selverel.cookbook.module.word.review.quick.QuickVoiceActivity;
import com.selverel.cookbook.module.word.reviewc.NormalReviewActivity;
import com.selverel.cookbook.module.word.reviewc.WordReviewActivity;
import com.selverel.cookbook.module.word.setting.ReviewTypeStore;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;
import com.selverel.cookbook.recite.ui.ReviewFlagUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import testutil.WordTestSupport;

/** The review jobs: memory review from the Home tab, the review hub and its modes, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    private static final String BOOK = "wb_n5";
    /**
     * Milliseconds in one day; learned() multiplies it by a day count to move a start time back
     * whole days.
     */
    private static final long DAY = 86400000L;
    /**
     * Kana-spell buttons in slot order; the spell loop only searches the first getKana2().length()
     * slots, and the test words' kana have two characters.
     */
    private static final int[] SPELL = {R.id.kana_spell_txt_select_0, R.id.kana_spell_txt_select_1, R.id.kana_spell_txt_select_2};
    /**
     * The four choice buttons in order a to d; choose() taps the first visible one whose text
     * matches (or does not match) the answer.
     */
    private static final int[] OPTIONS = {R.id.kana_choice_panel_btn_option_a, R.id.kana_choice_panel_btn_option_b,
            R.id.kana_choice_panel_btn_option_c, R.id.kana_choice_panel_btn_option_d};

    /**
     * Application context used to store the memory-review types and to reload today's words.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Three words learned one, two and three days back give a Home count of 2 and a review of two
     * words; one wrong tap must show up as one error.
     */
    @Test
    public void memoryReviewFromHomeCountsWrongAndRightAnswers() throws Exception {
        WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_memory", BOOK, 8, 5);
        List<Word> words = manager().getWordsByStatus(BOOK, 10000, 0);
        // Each call sets the word's start time that many whole days before TimeUtils.now().
        learned(words.get(0), 1);
        learned(words.get(1), 2);
        learned(words.get(2), 3);
        // the two meaning-choice cards (settings: 选择释义, 假名选释义)
        ReviewTypeStore.saveReviewTypes(app, "key_memory_review_type_2", new boolean[]{true, true});
        Activity home = WordTestSupport.homeTab();
        // The Home count is filled in asynchronously, so the test polls for the text instead of
        // reading it at once.
        await(() -> "2".equals(text(home.findViewById(R.id.home_txt_memory_review_num))));

        home.findViewById(R.id.home_btn_memory_review).performClick();
        WordReviewActivity review = next(home, WordReviewActivity.class);
        ViewPager pager = review.findViewById(R.id.word_review_viewpager_content);
        // Read only after the review screen has started, because that screen fills the holder with
        // the due words in card order.
        List<Word> due = ReciteStateHolder.getInstance().getData().getAllWords();
        assertEquals(2, due.size());
        assertEquals("需复习 2", text(review.findViewById(R.id.common_review_tips_txt_review_num)));

        // first word: a wrong meaning (counted as an error), then the right one
        choose(pager, 0, due.get(0).getInterpretation(), false);
        choose(pager, 0, due.get(0).getInterpretation(), true);
        // The right answer moves the pager to page 1, and the remaining count drops from 2 to 1.
        await(() -> pager.getCurrentItem() == 1);
        assertEquals("需复习 1", text(review.findViewById(R.id.common_review_tips_txt_review_num)));
        // second word: right at once; the last card ends on the record screen
        choose(pager, 1, due.get(1).getInterpretation(), true);
        await(review::isFinishing);
        // Answering the last card finishes the review and starts the record screen, seen as the
        // next started intent.
        assertEquals(ReciteRecordActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());

        Word first = manager().getWordByRowId(due.get(0).getRowId());
        Word second = manager().getWordByRowId(due.get(1).getRowId());
        // The single wrong tap is stored as one error on the first word only, yet both words end
        // with familiarity 1.
        assertEquals(1, (int) first.getErrorTimes());
        assertEquals(0, (int) second.getErrorTimes());
        assertEquals(1, first.getFamiliarity());
        assertEquals(1, second.getFamiliarity());
        // Compared against a fresh TimeUtils.now() reading, so this holds only while both readings
        // return the same value.
        assertEquals(TimeUtils.now(), (long) first.getEndTime());
        // Reloading today's words recounts the due reviews; with both words answered the count is
        // 0.
        manager().loadTodayWords(app);
        assertEquals(0, manager().getReviewCount());
    }

    @Test
    public void reviewHubRefusesAPlainUserThenRunsEachKindOfCardForAVip() throws Exception {
        // Without VIP the hub opens but refuses the modes, which the next steps check.
        NormalReviewActivity hub = hub(false);

        // a plain user: every mode is refused with the VIP dialog, nothing opens
        hub.findViewById(R.id.normal_review_btn_kana_xuanyi).performClick();
        // The refusal shows a MaterialDialog and starts no activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(hub).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
        // VIP is granted to the current user after the dialog is dismissed, and the same hub is
        // then reused for every mode below.
        WordTestSupport.localVip(MyUser.getCurrentUser());

        // choice (假名选意): a wrong then a right meaning, then the second word; both get the mode's flag
        WordReviewActivity choice = mode(hub, R.id.normal_review_btn_kana_xuanyi);
        ViewPager pager = choice.findViewById(R.id.word_review_viewpager_content);
        List<Word> due = ReciteStateHolder.getInstance().getData().getAllWords();
        assertEquals(2, due.size());
        choose(pager, 0, due.get(0).getInterpretation(), false);
        choose(pager, 0, due.get(0).getInterpretation(), true);
        choose(pager, 1, due.get(1).getInterpretation(), true);
        await(choice::isFinishing);
        // Both due words are saved with this mode's flag 2 and familiarity 1, even the one
        // answered wrongly first.
        for (Word w : due) {
            Word saved = manager().getWordByRowId(w.getRowId());
            assertTrue(ReviewFlagUtils.hasFlag(saved.getReview(), 2));
            assertEquals(1, saved.getFamiliarity());
        }
        assertEquals(1, (int) manager().getWordByRowId(due.get(0).getRowId()).getErrorTimes());

        // meaning to kana (意选假名): the book has only three kana (やま, ひと, たんご), so three options
        WordReviewActivity kanaChoice = mode(hub, R.id.normal_review_btn_yixuan_kana);
        // With three kana in the book only three options are filled, so option d is hidden.
        assertEquals(View.GONE, page(kanaChoice, 0).findViewById(R.id.kana_choice_panel_btn_option_d).getVisibility());
        choose(kanaChoice.findViewById(R.id.word_review_viewpager_content), 0, first().getKana2(), true);
        assertTrue(ReviewFlagUtils.hasFlag(manager().getWordByRowId(first().getRowId()).getReview(), 4));

        // typing (听音打词): a wrong word does nothing, the right one shows the meaning and next
        WordReviewActivity typing = mode(hub, R.id.normal_review_btn_voice_input);
        View card = page(typing, 0);
        Word word = first();
        EditText input = card.findViewById(R.id.voice_input_review_word_input);
        // A word that matches neither test word leaves the next button hidden.
        input.setText("大");
        assertEquals(View.GONE, card.findViewById(R.id.word_review_btn_next).getVisibility());
        // Setting the right written form is enough; the meaning appears without any submit tap.
        input.setText(word.getOriWord());
        assertEquals(word.getInterpretation(), text(card.findViewById(R.id.voice_input_review_txt_interpretation)));
        // Checks that next is visible, taps it, expects page 1 and flag 128 on the answered word.
        answered(typing, card, word, 128);

        // kana spell (假名组合): the kana's buttons tapped in order
        WordReviewActivity spell = mode(hub, R.id.normal_review_btn_kana_spell);
        card = page(spell, 0);
        word = first();
        // For each kana character in order, the first unselected button showing that character is
        // tapped; skipping selected buttons keeps a repeated character from hitting the same
        // button twice (for やま: や, then ま).
        for (char kana : word.getKana2().toCharArray()) {
            for (int i = 0; i < word.getKana2().length(); i++) {
                TextView button = card.findViewById(SPELL[i]);
                if (!button.isSelected() && button.getText().toString().equals(String.valueOf(kana))) {
                    button.performClick();
                    break;
                }
            }
        }
        answered(spell, card, word, 64);

        // handwriting (假名写词): strokes go to the engine stand-in; its first guess is wrong (red),
        // the right candidate is picked from its list
        WordReviewActivity hwr = mode(hub, R.id.normal_review_btn_kana_hwr);
        card = page(hwr, 0);
        word = first();
        HciHwrView pad = card.findViewById(R.id.hwr_word_review_view_hwr);
        TextView written = card.findViewById(R.id.hwr_word_review_txt_word);
        // The stroke count passed is 3 when the word is 山 and 2 otherwise.
        write(pad, "山".equals(word.getOriWord()) ? 3 : 2);
        // The first recognised character appears in the word field; it must differ from the word,
        // so next stays hidden.
        await(() -> written.length() == 1);
        assertNotEquals(word.getOriWord(), text(written));
        assertEquals(View.GONE, card.findViewById(R.id.word_review_btn_next).getVisibility());
        // The candidate list is a Spanned with one ClickableSpan per candidate; the span whose
        // covered text equals the word is clicked with the result TextView as its widget.
        Spanned list = (Spanned) ((TextView) pad.findViewById(R.id.hci_hwr_txt_result)).getText();
        for (ClickableSpan span : list.getSpans(0, list.length(), ClickableSpan.class)) {
            if (word.getOriWord().equals(list.subSequence(list.getSpanStart(span), list.getSpanEnd(span)).toString())) {
                span.onClick(pad.findViewById(R.id.hci_hwr_txt_result));
            }
        }
        // Picking the candidate replaces the wrong guess with the word, after which next appears.
        assertEquals(word.getOriWord(), text(written));
        surface(pad, false);
        // Handwriting sets flag 2048.
        answered(hwr, card, word, 2048);
    }

    @Test
    public void wordCheckRemembersOneWordAndMarksTheOtherEasy() throws Exception {
        NormalReviewActivity hub = hub(true);
        hub.findViewById(R.id.normal_review_btn_word_check).performClick();
        WordCheckActivity check = next(hub, WordCheckActivity.class);
        List<Word> due = ReciteStateHolder.getInstance().getData().getAllWords();
        // The self-check count starts at 2 and the first card shows the first due word.
        assertEquals("需自检 2", text(check.findViewById(R.id.common_review_tips_txt_review_num)));
        assertEquals(due.get(0).getOriWord(), text(check.findViewById(R.id.word_check_txt_word)));

        check.findViewById(R.id.word_check_action_btn_remember).performClick();
        // The card change is awaited because the first word slides out before the second shows.
        await(() -> due.get(1).getOriWord().equals(text(check.findViewById(R.id.word_check_txt_word))));
        assertEquals("需自检 1", text(check.findViewById(R.id.common_review_tips_txt_review_num)));
        check.findViewById(R.id.word_check_action_btn_easy).performClick();
        await(check::isFinishing);
        assertEquals(ReciteRecordActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        Word remembered = manager().getWordByRowId(due.get(0).getRowId());
        Word easy = manager().getWordByRowId(due.get(1).getRowId());
        // Both answers set flag 32, but only the word marked easy is reported easy by
        // ReciteWordManager.
        assertTrue(ReviewFlagUtils.hasFlag(remembered.getReview(), 32) && ReviewFlagUtils.hasFlag(easy.getReview(), 32));
        assertFalse(ReciteWordManager.isEasy(remembered));
        assertTrue(ReciteWordManager.isEasy(easy));

        // re-created by the system with no prepared words (the app's process died): it closes with a toast
        ReciteStateHolder.getInstance().setData(null);
        // Only create() runs; the screen must finish itself inside onCreate.
        WordCheckActivity again = Robolectric.buildActivity(WordCheckActivity.class).create().get();
        assertTrue(again.isFinishing());
        // what a phone's ActivityThread checks after onCreate (else SuperNotCalledException)
        assertTrue(ReflectionHelpers.<Boolean>getField(again, "mCalled"));
        awaitToast("数据初始化出错了，请重新打开试试~");
    }

    @Test
    public void wordCheckRememberTappedTwiceQuicklyEndsOnTheRecord() throws Exception {
        NormalReviewActivity hub = hub(true);
        hub.findViewById(R.id.normal_review_btn_word_check).performClick();
        WordCheckActivity check = next(hub, WordCheckActivity.class);
        List<Word> due = ReciteStateHolder.getInstance().getData().getAllWords();
        assertEquals(2, due.size());

        // the second tap comes while the first word still slides out
        check.findViewById(R.id.word_check_action_btn_remember).performClick();
        check.findViewById(R.id.word_check_action_btn_remember).performClick();
        // One second of looper time lets the slide finish; the double tap then counts for both
        // words, and the review ends on the record screen with flag 32 on each.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(check.isFinishing());
        assertEquals(ReciteRecordActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        for (Word w : due) {
            assertTrue(ReviewFlagUtils.hasFlag(manager().getWordByRowId(w.getRowId()).getReview(), 32));
        }
    }

    @Test
    public void swipeCardsComeBackOnAShortDragAndLeaveOnALongOne() throws Exception {
        NormalReviewActivity hub = hub(true);
        hub.findViewById(R.id.normal_review_btn_review_card).performClick();
        ReviewWordActivity cards = next(hub, ReviewWordActivity.class);
        List<Word> due = ReciteStateHolder.getInstance().getData().getAllWords();
        SwipeAdapterView stack = cards.findViewById(R.id.find_swipe_card);
        // Swipes need a measured width and the two cards in the stack, one per due word.
        await(() -> stack.getWidth() > 0 && stack.getChildCount() == 2);

        // A drag of an eighth of the width is too short: the card comes back and the count stays
        // at 2.
        swipe(stack, stack.getWidth() / 8f);
        assertEquals(2, stack.getChildCount());
        assertEquals("需复习 2", text(cards.findViewById(R.id.common_review_tips_txt_review_num)));
        // Half the width removes the top card, the count falls to 1 and the last-word line shows
        // the first word and its kana joined by one space.
        swipe(stack, -stack.getWidth() / 2f);
        await(() -> stack.getChildCount() == 1);
        assertEquals("需复习 1", text(cards.findViewById(R.id.common_review_tips_txt_review_num)));
        assertEquals(due.get(0).getOriWord() + " " + due.get(0).getKana2(), text(cards.findViewById(R.id.common_review_tips_txt_last_word)));
        // Removing the second card ends the review; every due word then carries flag 16.
        swipe(stack, stack.getWidth() / 2f);
        await(cards::isFinishing);
        assertEquals(ReciteRecordActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        for (Word w : due) {
            assertTrue(ReviewFlagUtils.hasFlag(manager().getWordByRowId(w.getRowId()).getReview(), 16));
        }
    }

    @Test
    public void quickVoicePlaysEachWordAndMovesOn() throws Exception {
        // Every media source reports a 300 ms duration, so each word's voice ends and the screen
        // moves on without input.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        NormalReviewActivity hub = hub(true);
        hub.findViewById(R.id.normal_review_btn_quick_voice).performClick();
        QuickVoiceActivity quick = next(hub, QuickVoiceActivity.class);
        List<Word> due = ReciteStateHolder.getInstance().getData().getAllWords();
        assertEquals(due.get(0).getInterpretation(), text(quick.findViewById(R.id.quick_voice_txt_interpretation)));
        assertEquals("需复习 2", text(quick.findViewById(R.id.common_review_tips_txt_review_num)));

        // the first word's voice ends, 1.5 s later the second word shows, then the record screen
        await(() -> due.get(1).getInterpretation().equals(text(quick.findViewById(R.id.quick_voice_txt_interpretation))));
        assertEquals("需复习 1", text(quick.findViewById(R.id.common_review_tips_txt_review_num)));
        await(quick::isFinishing);
        Intent record = shadowOf(quick).getNextStartedActivity();
        assertEquals(ReciteRecordActivity.class.getName(), record.getComponent().getClassName());
        // The record intent carries 2 reviewed words and study type 5, and both words get flag 8.
        assertEquals(2, record.getIntExtra(ReciteRecordActivity.INTENT_KEY_REVIEW_WORD_NUM, 0));
        assertEquals(5, record.getIntExtra(ReciteRecordActivity.INTENT_KEY_STUDY_TYPE, 0));
        for (Word w : due) {
            assertTrue(ReviewFlagUtils.hasFlag(manager().getWordByRowId(w.getRowId()).getReview(), 8));
        }
    }

    @Test
    public void calendarReviewMarksLearnedDaysAndOpensTheDaysList() throws Exception {
        NormalReviewActivity hub = hub(true);
        Calendar today = Calendar.getInstance();
        // The third word is given a start time on the 1st of this month; Calendar months count
        // from 0, so 1 is added.
        Word early = manager().getWordsByStatus(BOOK, 10000, 0).get(2);
        early.setStartTime(TimeUtils.toDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, 1));
        manager().saveWord(early);
        hub.findViewById(R.id.normal_review_btn_calendar_review).performClick();
        CalendarReviewActivity calendar = next(hub, CalendarReviewActivity.class);
        CalendarView view = calendar.findViewById(R.id.calendar_review_view_calendar);
        // Today and the 1st are marked; on the 1st both are the same day, so only one mark is
        // expected.
        await(() -> marks(view).size() == (today.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : 2));
        assertTrue(marks(view).contains(LocalDate.now()));
        assertTrue(marks(view).contains(LocalDate.now().withDayOfMonth(1)));

        // a tap on today's cell (the month grid starts on the Sunday before the 1st) opens that day's words
        View month = ((ViewGroup) view.getChildAt(0)).getChildAt(1);
        month.draw(new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Cell index = blanks before the 1st (its DAY_OF_WEEK − 1, Sunday giving 0) + today − 1;
        // with the 1st on a Wednesday (4) and today the 10th, 3 + 9 = 12, row 1, column 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + today.get(Calendar.DAY_OF_MONTH) - 1;
        // Rows round the filled cells up to whole weeks: 3 blanks + 31 days = 34, and (34 + 6) / 7
        // = 5 rows.
        int rows = (first.get(Calendar.DAY_OF_WEEK) - 1 + today.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        // The tap goes to the cell's centre; the column width is an integer division of the grid
        // width.
        float x = (cell % 7 + 0.5f) * (month.getWidth() / 7), y = (cell / 7 + 0.5f) * month.getHeight() / rows;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form a tap.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        Intent list = shadowOf(calendar).getNextStartedActivity();
        assertEquals(CalendarWordListActivity.class.getName(), list.getComponent().getClassName());
        // The day list gets today's day and a 1-based month as extras.
        assertEquals(today.get(Calendar.DAY_OF_MONTH), list.getIntExtra("day", 0));
        assertEquals(today.get(Calendar.MONTH) + 1, list.getIntExtra("month", 0));
        // The list screen is set up with that intent to show it opens from these extras.
        Robolectric.buildActivity(CalendarWordListActivity.class, list).setup();
    }

    /** The review hub from the Home tab, with a plan whose words 山 and 人 were learned today. */
    private static NormalReviewActivity hub(boolean vip) throws Exception {
        // The plan and the two words are set up before Home is built, so Home loads them.
        WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_hub", BOOK, 8, 5);
        List<Word> words = manager().getWordsByStatus(BOOK, 10000, 0);
        learnedToday(words.get(0), "山", "やま");
        learnedToday(words.get(1), "人", "ひと");
        if (vip) {
            WordTestSupport.localVip(MyUser.getCurrentUser());
        }
        Activity home = WordTestSupport.homeTab();
        // Words learned today give a memory-review count of 0; it is awaited so Home has loaded
        // before the hub is opened.
        await(() -> "0".equals(text(home.findViewById(R.id.home_txt_memory_review_num))));
        home.findViewById(R.id.home_btn_normal_review).performClick();
        return next(home, NormalReviewActivity.class);
    }

    /** The days the calendar marks. */
    private static Set<LocalDate> marks(CalendarView view) {
        try {
            // The library keeps its marks in a private map field, read by reflection; its keys are
            // the library's own Calendar type, not java.util.Calendar.
            Field field = CalendarView.class.getDeclaredField("schemes");
            field.setAccessible(true);
            // A TreeSet keeps the days sorted and merges any duplicates.
            Set<LocalDate> days = new TreeSet<>();
            for (Object c : ((Map<?, ?>) field.get(view)).keySet()) {
                com.haibin.calendarview.Calendar day = (com.haibin.calendarview.Calendar) c;
                days.add(LocalDate.of(day.getYear(), day.getMonth(), day.getDay()));
            }
            return days;
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access fails the test instead of returning a partial set.
            throw new AssertionError(e);
        }
    }

    /** Gives the word a written form and kana, learned today (the day's start, as the recite screen stores it). */
    private static void learnedToday(Word word, String oriWord, String kana) {
        word.setOriWord(oriWord);
        word.setKana(kana);
        // Stored as TimeUtils.now() so the word counts as learned today.
        word.setStartTime(TimeUtils.now());
        manager().saveWord(word);
    }

    /** Taps the mode's button in the hub and builds the review screen it starts. */
    private static WordReviewActivity mode(Activity hub, int id) {
        hub.findViewById(id).performClick();
        // The review screen is taken from the hub's next started activity, so each mode call must
        // follow the previous one.
        return next(hub, WordReviewActivity.class);
    }

    /** The first word of the review on screen (the cards follow the selected words' order). */
    private static Word first() {
        return ReciteStateHolder.getInstance().getData().getAllWords().get(0);
    }

    private static View page(Activity review, int position) {
        ViewPager pager = review.findViewById(R.id.word_review_viewpager_content);
        // Waits until the pager has scrolled to that position, then returns the same page.
        await(() -> page(pager, position) != null);
        return page(pager, position);
    }

    /** Next, shown once the card is answered, moves on; the word carries the mode's flag. */
    private static void answered(Activity review, View card, Word word, int flag) {
        assertEquals(View.VISIBLE, card.findViewById(R.id.word_review_btn_next).getVisibility());
        card.findViewById(R.id.word_review_btn_next).performClick();
        ViewPager pager = review.findViewById(R.id.word_review_viewpager_content);
        // Page 1 is expected, so this applies only to a card answered at position 0.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(ReviewFlagUtils.hasFlag(manager().getWordByRowId(word.getRowId()).getReview(), flag));
    }

    /** Marks the word learned `days` days ago, as the recite screen stores it (the day's start). */
    private static void learned(Word word, int days) {
        // days is widened to long before multiplying by DAY, so the product does not overflow int.
        word.setStartTime(TimeUtils.now() - days * DAY);
        manager().saveWord(word);
    }

    /** Taps, on the card at position, the option that is (or is not) the answer. */
    private static void choose(ViewPager pager, int position, String answer, boolean right) {
        await(() -> page(pager, position) != null);
        View page = page(pager, position);
        for (int id : OPTIONS) {
            TextView option = page.findViewById(id);
            // right=true taps the visible option equal to the answer, right=false the first
            // visible one that is not; if none qualifies nothing is tapped.
            if (option.getVisibility() == View.VISIBLE && answer.equals(text(option)) == right) {
                option.performClick();
                break;
            }
        }
        // Waits until none of the four option marks is visible, so the next tap or check comes
        // after the card's feedback has cleared.
        await(() -> page.findViewById(R.id.kana_choice_panel_img_option_a).getVisibility() != View.VISIBLE
                && page.findViewById(R.id.kana_choice_panel_img_option_b).getVisibility() != View.VISIBLE
                && page.findViewById(R.id.kana_choice_panel_img_option_c).getVisibility() != View.VISIBLE
                && page.findViewById(R.id.kana_choice_panel_img_option_d).getVisibility() != View.VISIBLE);
    }

    /** The page at position once the pager has scrolled to it (no drawing here: the scroll is stepped), else null. */
    private static View page(ViewPager pager, int position) {
        // computeScroll advances the pager's scroller one step, which is how each poll moves the
        // scroll on.
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // A child counts only when the scroll rests on it and it sits at position × width;
            // with width 480 and position 1, its left edge and scrollX must both be 480.
            if (child.getLeft() == pager.getScrollX() && child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        return null;
    }

    private static String text(View view) {
        // The view must be a TextView, else the cast throws ClassCastException.
        return ((TextView) view).getText().toString();
    }

    private static ReciteWordManager manager() {
        return ReciteWordManager.getInstance();
    }
}
