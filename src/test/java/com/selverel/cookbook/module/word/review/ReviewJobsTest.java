package com.selverel.cookbook.module.word.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.next;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kakajapan.word.R;
import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recite.ReciteRecordActivity;
import com.selverel.cookbook.module.word.reviewc.WordReviewActivity;
import com.selverel.cookbook.module.word.setting.ReviewTypeStore;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.ui.ReciteStateHolder;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testutil.WordTestSupport;

/** The review jobs: memory review from the Home tab, the review hub and its modes, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    private static final String BOOK = "wb_n5";
    private static final long DAY = 86400000L;
    private static final int[] OPTIONS = {R.id.kana_choice_panel_btn_option_a, R.id.kana_choice_panel_btn_option_b,
            R.id.kana_choice_panel_btn_option_c, R.id.kana_choice_panel_btn_option_d};

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void memoryReviewFromHomeCountsWrongAndRightAnswers() throws Exception {
        WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_memory", BOOK, 8, 5);
        List<Word> words = manager().getWordsByStatus(BOOK, 10000, 0);
        learned(words.get(0), 1);
        learned(words.get(1), 2);
        learned(words.get(2), 3);
        // the two meaning-choice cards (settings: 选择释义, 假名选释义)
        ReviewTypeStore.saveReviewTypes(app, "key_memory_review_type_2", new boolean[]{true, true});
        Activity home = WordTestSupport.homeTab();
        await(() -> "2".equals(text(home.findViewById(R.id.home_txt_memory_review_num))));

        home.findViewById(R.id.home_btn_memory_review).performClick();
        WordReviewActivity review = next(home, WordReviewActivity.class);
        ViewPager pager = review.findViewById(R.id.word_review_viewpager_content);
        List<Word> due = ReciteStateHolder.getInstance().getData().getAllWords();
        assertEquals(2, due.size());
        assertEquals("需复习 2", text(review.findViewById(R.id.common_review_tips_txt_review_num)));

        // first word: a wrong meaning (counted as an error), then the right one
        choose(pager, 0, due.get(0).getInterpretation(), false);
        choose(pager, 0, due.get(0).getInterpretation(), true);
        await(() -> pager.getCurrentItem() == 1);
        assertEquals("需复习 1", text(review.findViewById(R.id.common_review_tips_txt_review_num)));
        // second word: right at once; the last card ends on the record screen
        choose(pager, 1, due.get(1).getInterpretation(), true);
        await(review::isFinishing);
        assertEquals(ReciteRecordActivity.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());

        Word first = manager().getWordByRowId(due.get(0).getRowId());
        Word second = manager().getWordByRowId(due.get(1).getRowId());
        assertEquals(1, (int) first.getErrorTimes());
        assertEquals(0, (int) second.getErrorTimes());
        assertEquals(1, first.getFamiliarity());
        assertEquals(1, second.getFamiliarity());
        assertEquals(TimeUtils.now(), (long) first.getEndTime());
        manager().loadTodayWords(app);
        assertEquals(0, manager().getReviewCount());
    }

    /** Marks the word learned `days` days ago, as the recite screen stores it (the day's start). */
    private static void learned(Word word, int days) {
        word.setStartTime(TimeUtils.now() - days * DAY);
        manager().saveWord(word);
    }

    /** Taps, on the card at position, the option that is (or is not) the answer. */
    private static void choose(ViewPager pager, int position, String answer, boolean right) {
        await(() -> page(pager, position) != null);
        View page = page(pager, position);
        for (int id : OPTIONS) {
            TextView option = page.findViewById(id);
            if (option.getVisibility() == View.VISIBLE && answer.equals(text(option)) == right) {
                option.performClick();
                break;
            }
        }
        await(() -> page.findViewById(R.id.kana_choice_panel_img_option_a).getVisibility() != View.VISIBLE
                && page.findViewById(R.id.kana_choice_panel_img_option_b).getVisibility() != View.VISIBLE
                && page.findViewById(R.id.kana_choice_panel_img_option_c).getVisibility() != View.VISIBLE
                && page.findViewById(R.id.kana_choice_panel_img_option_d).getVisibility() != View.VISIBLE);
    }

    /** The page at position once the pager has scrolled to it (no drawing here: the scroll is stepped), else null. */
    private static View page(ViewPager pager, int position) {
        pager.computeScroll();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() == pager.getScrollX() && child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static ReciteWordManager manager() {
        return ReciteWordManager.getInstance();
    }
}
