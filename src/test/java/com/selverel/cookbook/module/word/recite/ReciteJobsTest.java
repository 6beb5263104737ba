/*
 * Robolectric tests of reciting from the Home tab. HomeFragment is hosted in a bare
 * AppCompatActivity whose controller is kept in a field, so a test can pause and resume it to make
 * Home reload. homeWithPlan logs a user in, places a plan for the free book on the server, waits
 * for Home to read it, and taps start once so the book's 30 words are stored. From there each test
 * goes through ReciteTransferActivity to the recite or review screen and clicks buttons inside
 * pager cards found by card(). It then checks the stored words, Home's texts, counts from
 * WordTestSupport.serverLines and the intents each screen starts.
 */
package com.selverel.cookbook.module.word.recite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.InfoTestSupport.opened;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.click;
import static testutil.LoginTestSupport.next;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.kakajapan.word.R;
import com.selverel.cookbook.common.utils.AppRatePrefs;
import com.selverel.cookbook.common.utils.FreeWordbookChecker;
import com.selverel.cookbook.home.HomeFragment;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.reviewc.WordReviewActivity;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.data.StudyRecordSync;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import testutil.WordTestSupport;

/** Reciting from the Home tab: the recite cards, refresh, error report, complete and record pages, 25 more words. */
@RunWith(RobolectricTestRunner.class)
public class ReciteJobsTest {
    /**
     * The free book used by every test; its plan is always 30 words.
     */
    private static final String BOOK = "wb_n5";

    /**
     * Set anew by each homeWithPlan call, so pause().resume() on it re-runs the lifecycle of the
     * Home screen under test.
     */
    private ActivityController<AppCompatActivity> home;

    /** A logged-in user's plan of the free book (daily words a day) on the server; the Home tab's first tap loads its 30 words. */
    private Activity homeWithPlan(int daily) throws Exception {
        WordTestSupport.loginUser();
        WordTestSupport.serverPlan(BOOK, "N5 入门词汇", 30, daily, true);
        home = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment synchronously, so its views exist before the await below
        // reads them.
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        // Both conditions are needed before tapping: Home has read the server plan (shown as
        // "-/30" while no words are stored), and FreeWordbookChecker already counts the book as
        // free.
        await(() -> "-/30".equals(text(home.get(), R.id.home_txt_recited_num)) && FreeWordbookChecker.isFreeWord(BOOK));
        click(home.get(), R.id.home_btn_start_recite);
        // "0/30" appears once the first tap has stored the 30 words. After this, the next start
        // tap opens the recite flow.
        await(() -> "0/30".equals(text(home.get(), R.id.home_txt_recited_num)));
        return home.get();
    }

    /** 开始背单词: the transfer screen, then the recite cards. */
    private static WordReciteActivity startRecite(Activity main) throws Exception {
        click(main, R.id.home_btn_start_recite);
        // opened is applied twice: first to reach the transfer screen from Home, then to reach the
        // recite screen that the transfer screen starts.
        return opened(opened(main, ReciteTransferActivity.class), WordReciteActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The card the pager shows at position. */
    private static View card(Activity recite, int position) {
        return card(recite, recite.findViewById(R.id.word_recite_viewpager_content), position);
    }

    /**
     * ViewPager's child order need not follow adapter positions, so each child is matched by the
     * position field in its ViewPager.LayoutParams, read through reflection. A reflection failure,
     * or no child at that position, ends the test with an AssertionError.
     */
    private static View card(Activity screen, ViewPager pager, int position) {
        try {
            Field field = ViewPager.LayoutParams.class.getDeclaredField("position");
            field.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (field.getInt(child.getLayoutParams()) == position) {
                    return child;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no card at " + position);
    }

    /** The pixels in the word colour (#333333) that the window draws across the view's rows. */
    private static int darkPixels(View view) {
        View window = view.getRootView();
        // The whole window is drawn into an ARGB bitmap, because the view alone would miss what
        // the window paints over it.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int dark = 0;
        // Only the rows the view covers are scanned, clamped to the bitmap and across its full
        // width. A view at y = -10 with height 50 scans rows 0 to 39.
        for (int y = Math.max(0, at[1]); y < Math.min(bitmap.getHeight(), at[1] + view.getHeight()); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                // A pixel counts as dark when all three channels are below 0x60; the word colour
                // #333333 has 0x33 in each channel, so it passes.
                dark += Color.red(pixel) < 0x60 && Color.green(pixel) < 0x60 && Color.blue(pixel) < 0x60 ? 1 : 0;
            }
        }
        return dark;
    }

    private static Word stored(String wordId) {
        return ReciteWordManager.getInstance().getWordsByStatus(BOOK, 10000, 0).stream()
                .filter(w -> w.getWordId().equals(wordId)).findFirst().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void todaysWordsLearnedEasyAndCollectedThenPunched() throws Exception {
        Activity main = homeWithPlan(3);
        assertEquals("3", text(main, R.id.home_txt_today_left_recite_num));
        WordReciteActivity recite = startRecite(main);
        assertEquals("背单词", ((androidx.appcompat.widget.Toolbar) recite.findViewById(R.id.word_recite_layout_toolbar)).getTitle().toString());
        assertEquals("需新学 3", text(recite, R.id.common_review_tips_txt_review_num));

        // 水: its headword drawn in the window, its meaning shown, collected, then learned
        View first = card(recite, 0);
        // More than 20 dark pixels shows that the headword was actually drawn, not just set as
        // text.
        assertTrue(darkPixels(first.findViewById(R.id.word_recite_kanaview_word)) > 20);
        first.findViewById(R.id.word_recite_txt_check_interpretation).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.word_recite_layout_detail).getVisibility());
        first.findViewById(R.id.word_recite_txt_collect).performClick();
        assertTrue(first.findViewById(R.id.word_recite_txt_collect).isSelected());
        // Next marks the word as learned: the counter goes from 3 to 2, and the last-word bar
        // shows the word with its reading.
        first.findViewById(R.id.word_recite_btn_next).performClick();
        assertEquals("需新学 2", text(recite, R.id.common_review_tips_txt_review_num));
        assertEquals(View.VISIBLE, recite.findViewById(R.id.common_review_tips_txt_last_word).getVisibility());
        assertEquals("水 みず", text(recite, R.id.common_review_tips_txt_last_word));

        // 山: too easy; 学校: learned, the last one: the punch page
        card(recite, 1).findViewById(R.id.word_recite_btn_easy).performClick();
        assertEquals("需新学 1", text(recite, R.id.common_review_tips_txt_review_num));
        // Finishing the third and last card closes the recite screen and starts the complete page,
        // where punch days becomes 1.
        card(recite, 2).findViewById(R.id.word_recite_btn_next).performClick();
        assertTrue(recite.isFinishing());
        ReciteCompleteActivity complete = next(recite, ReciteCompleteActivity.class);
        await(() -> "1".equals(text(complete, R.id.recite_complete_txt_punch_days)));

        Word w1 = stored("w1");
        Word w2 = stored("w2");
        assertEquals(1, (int) w1.getCollect());
        assertTrue(w1.getStartTime() > 0 && stored("w3").getStartTime() > 0);
        assertEquals(1, (int) w2.getEasy());
        // Only 27 of the 30 words are still new, so the word marked easy no longer counts as new
        // either.
        assertEquals(27, ReciteWordManager.getInstance().getNewWordsLimit(BOOK, 100).size());

        // back on the Home tab: today's 3 done, 3 of 30 recited, the two learned (not the easy one) to review
        home.pause().resume();
        await(() -> "今日已完成".equals(text(main, R.id.home_txt_today_left_tips)));
        assertEquals("3", text(main, R.id.home_txt_today_left_recite_num));
        assertEquals("3/30", text(main, R.id.home_txt_recited_num));
        assertEquals("复习", text(main, R.id.home_btn_start_recite));
    }

    @Test
    public void wordRefreshedFromTheServerAndAnErrorReported() throws Exception {
        Activity main = homeWithPlan(2);
        // the phone's copy of 水 is out of date
        Word w1 = ReciteWordManager.getInstance().getNewWords().get(0);
        // The changed interpretation is saved on the phone, so the card first shows the old text.
        // The refresh then replaces it both on the card and in storage.
        w1.setInterpretation("旧的释义");
        ReciteWordManager.getInstance().saveWord(w1);
        WordReciteActivity recite = startRecite(main);
        View card = card(recite, 0);
        assertEquals("旧的释义", ((TextView) card.findViewById(R.id.word_recite_txt_interpretation)).getText().toString());

        card.findViewById(R.id.word_recite_txt_refresh_word).performClick();
        awaitToast("单词数据更新成功～");
        assertEquals("水", ((TextView) card.findViewById(R.id.word_recite_txt_interpretation)).getText().toString());
        assertEquals("水", stored("w1").getInterpretation());

        // the report: an empty text is refused on the phone, a described one reaches the server
        card.findViewById(R.id.word_recite_txt_error_report).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with an empty description gives a toast and keeps the dialog open.
        dialog.findViewById(R.id.error_report_btn_submit).performClick();
        awaitToast("请简单描述下错误~");
        assertTrue(dialog.isShowing());
        // The count is taken before the valid submit, so the check below sees exactly one new
        // report line, and a line naming w1 with the description.
        long reports = WordTestSupport.serverLines("error report ");
        ((EditText) dialog.findViewById(R.id.error_report_edt_desc)).setText("例句的翻译不对");
        dialog.findViewById(R.id.error_report_btn_submit).performClick();
        awaitToast("感谢你的反馈，我们会尽快处理~");
        assertFalse(dialog.isShowing());
        assertEquals(reports + 1, WordTestSupport.serverLines("error report "));
        assertEquals(1, WordTestSupport.serverLines("on w1: 例句的翻译不对"));
    }

    @Test
    public void aWordWithNoExampleShowsItsCardWithoutTheExampleRow() throws Exception {
        Activity main = homeWithPlan(2);
        // 水 has no example sentence
        Word w1 = ReciteWordManager.getInstance().getNewWords().get(0);
        // An empty example list, not a missing one, is enough to hide the example row on this card
        // only; the second card still shows its row.
        w1.setExampleList(new ArrayList<>());
        ReciteWordManager.getInstance().saveWord(w1);
        WordReciteActivity recite = startRecite(main);
        View card = card(recite, 0);
        assertEquals("水", ((TextView) card.findViewById(R.id.word_recite_txt_interpretation)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.word_recite_layout_example).getVisibility());
        assertEquals(View.VISIBLE, card(recite, 1).findViewById(R.id.word_recite_layout_example).getVisibility());
        card.findViewById(R.id.word_recite_btn_next).performClick();
        assertEquals("需新学 1", text(recite, R.id.common_review_tips_txt_review_num));
    }

    @Test
    public void backFromReciteShowsTheRecordThatIsSavedAndSynced() throws Exception {
        Activity main = homeWithPlan(3);
        WordReciteActivity recite = startRecite(main);
        card(recite, 0).findViewById(R.id.word_recite_btn_next).performClick();
        // one word learned, then a swipe past the second without learning it
        ((ViewPager) recite.findViewById(R.id.word_recite_viewpager_content)).setCurrentItem(2);
        long uploads = WordTestSupport.serverLines("/v1/jp/users/record/");
        // Back is sent straight to onKeyDown; it leaves the cards for the record page instead of
        // just closing.
        recite.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ReciteRecordActivity record = next(recite, ReciteRecordActivity.class);
        assertEquals("1", text(record, R.id.recite_record_txt_new_word_num));
        assertEquals("0", text(record, R.id.recite_record_txt_review_word_num));
        assertTrue(text(record, R.id.recite_record_txt_time).endsWith("秒"));
        assertEquals("继续学习", text(record, R.id.recite_record_btn_continue_study));

        // share: the share stand-in's text counts the word
        click(record, R.id.recite_record_txt_img_wx_share);
        Intent share = shadowOf(record).getNextStartedActivity();
        // The share may arrive wrapped in a chooser, so the inner EXTRA_INTENT is unwrapped before
        // its text is checked.
        Intent sent = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("我刚刚使用樱花学堂APP学习了1个日语单词"));

        // exit: the record is stored, uploaded and marked synced; the recite screen closes with it
        click(record, R.id.recite_record_btn_exit);
        assertTrue(record.isFinishing());
        // Local records emptying means the upload succeeded; the server's record count must then
        // have grown by exactly one.
        await(() -> StudyRecordSync.getLocalStudyRecords().isEmpty());
        assertEquals(uploads + 1, WordTestSupport.serverLines("/v1/jp/users/record/"));
        // The result is handed back to the recite screen by hand, since the record page's result
        // is not delivered automatically here; OK closes the recite screen.
        shadowOf(recite).receiveResult(record.getIntent(), Activity.RESULT_OK, null);
        assertTrue(recite.isFinishing());
    }

    @Test
    public void reviewOfTodaysWordsEndsOnTheRecordWithTheRateDialog() throws Exception {
        Activity main = homeWithPlan(4);
        WordReciteActivity recite = startRecite(main);
        for (int i = 0; i < 4; i++) {
            // All four of today's cards are learned, which leads to the complete page.
            card(recite, i).findViewById(R.id.word_recite_btn_next).performClick();
        }
        next(recite, ReciteCompleteActivity.class);
        home.pause().resume();
        await(() -> "复习".equals(text(main, R.id.home_btn_start_recite)));

        // 复习: today's four words, each card known, then the record page (type 1) asks for a rating
        click(main, R.id.home_btn_start_recite);
        WordReviewActivity review = opened(main, WordReviewActivity.class);
        ViewPager pager = review.findViewById(R.id.word_review_viewpager_content);
        // The number of review cards is read from the adapter, not assumed to be four.
        int cards = pager.getAdapter().getCount();
        for (int i = 0; i < cards; i++) {
            card(review, pager, i).findViewById(R.id.common_review_action_btn_easy).performClick();
        }
        ReciteRecordActivity record = next(review, ReciteRecordActivity.class);
        assertEquals(String.valueOf(cards), text(record, R.id.recite_record_txt_review_word_num));
        assertEquals("退出", text(record, R.id.recite_record_btn_continue_study));
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        // The app is already marked as rated while the dialog is showing, before any button is
        // clicked.
        assertTrue(AppRatePrefs.isAppRated(record));
        // Accepting the rating dialog opens the store page for this package.
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(record).peekNextStartedActivity() != null);
        Intent market = shadowOf(record).getNextStartedActivity();
        assertEquals("market://details?id=" + record.getPackageName(), market.getDataString());
    }

    @Test
    public void twentyFiveMoreWordsAfterTodaysAreDone() throws Exception {
        Activity main = homeWithPlan(2);
        // today's two words learned and reviewed
        for (Word word : ReciteWordManager.getInstance().getNewWordsLimit(BOOK, 2)) {
            // Today's two new words get start and end times set directly, as if learned and
            // reviewed, without going through the cards.
            word.setStartTime(com.selverel.cookbook.common.utils.TimeUtils.now());
            word.setEndTime(com.selverel.cookbook.common.utils.TimeUtils.now());
            ReciteWordManager.getInstance().saveWord(word);
        }
        home.pause().resume();
        // With today's words done, Home offers the punch button and shows the button for more
        // words.
        await(() -> "打卡".equals(text(main, R.id.home_btn_start_recite)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_btn_more).getVisibility());

        click(main, R.id.home_btn_more);
        WordReciteActivity recite = opened(opened(main, ReciteTransferActivity.class), WordReciteActivity.class);
        // The extra batch is 25 new words. Learning the first one leaves 24 and starts w3, the
        // first word after today's two.
        assertEquals("需新学 25", text(recite, R.id.common_review_tips_txt_review_num));
        card(recite, 0).findViewById(R.id.word_recite_btn_next).performClick();
        assertEquals("需新学 24", text(recite, R.id.common_review_tips_txt_review_num));
        assertTrue(stored("w3").getStartTime() > 0);
    }
}
