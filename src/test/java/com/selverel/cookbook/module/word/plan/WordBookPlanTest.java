/*
 * Robolectric tests that drive the Home screen in MainActivity through several paths: choosing a
 * word book and creating a plan, loading a server-only plan's words on the first tap, the VIP
 * check on the search box, the default plan made by going back on first start, and keeping one
 * user's local data from another. Each test first logs a user in through WordTestSupport. It then
 * builds activities and polls with await until asynchronous work shows up in views, dialogs,
 * toasts or started intents. Control passes from screen to screen through next and awaitNext, and
 * the resulting plan and word state is read back from the RecitePlanSync and ReciteWordManager
 * singletons.
 */
package com.selverel.cookbook.module.word.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;
import static testutil.TouchSupport.recycler;
import static testutil.TouchSupport.tap;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alsania.base.account.common.MyUser;
import com.kakajapan.word.R;
import com.selverel.cookbook.MainActivity;
import com.selverel.cookbook.module.dict.search.DictSearchActivity;
import com.selverel.cookbook.module.word.entity.RecitePlan;
import com.selverel.cookbook.module.word.plan.create.PlanCreateActivity;
import com.selverel.cookbook.module.word.plan.wordbook.WordBookListActivity;
import com.selverel.cookbook.module.word.recite.ReciteTransferActivity;
import com.selverel.cookbook.recite.data.RecitePlanSync;
import com.selverel.cookbook.recite.data.ReciteWordManager;

import app.config.ConfigHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.WordTestSupport;

/** Home with no plan → word books by category → plan created from a book's words → the Home card shows it. */
@RunWith(RobolectricTestRunner.class)
public class WordBookPlanTest {

    @Test
    public void pickBookCreatePlanThenHomeShowsIt() throws Exception {
        WordTestSupport.loginUser();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a logged-in user and no plan, Home starts another screen by itself, so the test
        // waits for that start before next turns it into the word-book list.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        WordBookListActivity list = next(main, WordBookListActivity.class);
        ViewPager pager = list.findViewById(R.id.wordbook_view_pager);
        await(() -> pager.getAdapter() != null);
        // The pager holds one page per category: two pages here, the first titled JLPT.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("JLPT", pager.getAdapter().getPageTitle(0));

        RecyclerView books = recycler(pager.findViewById(R.id.wordbook_recycler));
        // Rows are checked from the bottom up. Position 2 only gives a toast that the book is not
        // open, position 1 shows a dialog, and position 0 is the book that opens plan creation.
        tap(books, 2);
        awaitToast("该单词本暂未对外开放~");
        tap(books, 1);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog is closed here so it is no longer the one showing when the next row is
        // tapped.
        ShadowDialog.getLatestDialog().dismiss();
        tap(books, 0);
        PlanCreateActivity create = awaitNext(list, PlanCreateActivity.class);
        TextView tips = create.findViewById(R.id.plan_create_tips);
        // The tip comes from the book's 30 words at 20 a day: divideCeil(30, 20) = 2 days. The
        // text itself is the assertion message, so a failure shows it.
        assertTrue(tips.getText().toString(), tips.getText().toString().startsWith("我计划2天，每天背20个单词"));
        create.findViewById(R.id.plan_create_confirm).performClick();
        await(() -> shadowOf(create).peekNextStartedActivity() != null);
        // Confirming a plan goes back to MainActivity instead of simply finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());

        // The new plan is current right after confirm, and all 30 of the book's words are already
        // stored on the phone.
        RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
        assertEquals("wb_n5", plan.getWordBookId());
        assertEquals(20, plan.getDailyWordNum());
        assertEquals(30, ReciteWordManager.getInstance().countWordsInBook("wb_n5"));

        // A fresh MainActivity rebuilds Home, whose counts load asynchronously, so only the first
        // text is awaited. The others are then read directly. Left days "2" matches the 2-day tip
        // above.
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView today = home.findViewById(R.id.home_txt_today_left_recite_num);
        await(() -> "20".equals(today.getText().toString()));
        assertEquals("N5 入门词汇", ((TextView) home.findViewById(R.id.home_txt_wordbook_name)).getText().toString());
        assertEquals("0/30", ((TextView) home.findViewById(R.id.home_txt_recited_num)).getText().toString());
        assertEquals("2", ((TextView) home.findViewById(R.id.home_txt_left_days)).getText().toString());
    }

    @Test
    public void serverPlanOnANewDeviceLoadsItsWordsOnTheFirstTap() throws Exception {
        WordTestSupport.loginUser();
        // The plan exists only on the server, so Home shows "-/30" and no words are stored until
        // start is tapped. The tap loads the 30 words, and Home then shows 10 today and ceil(30 /
        // 10) = 3 days left.
        WordTestSupport.serverPlan("wb_n5", "N5 入门词汇", 30, 10, true);

        Activity home = WordTestSupport.homeTab();
        TextView recited = home.findViewById(R.id.home_txt_recited_num);
        await(() -> "-/30".equals(recited.getText().toString()));
        assertEquals(0, ReciteWordManager.getInstance().countWordsInBook("wb_n5"));
        home.findViewById(R.id.home_btn_start_recite).performClick();
        await(() -> "0/30".equals(recited.getText().toString()));
        assertEquals(30, ReciteWordManager.getInstance().countWordsInBook("wb_n5"));
        assertEquals("10", ((TextView) home.findViewById(R.id.home_txt_today_left_recite_num)).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.home_txt_left_days)).getText().toString());
    }

    @Test
    public void searchBoxOpensTheDictionaryForVipsOnly() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        Activity home = WordTestSupport.homeTab();
        // For a user without VIP, the tap only opens a dialog. The null check confirms that no
        // dictionary screen was started.
        home.findViewById(R.id.home_txt_word_search).performClick();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        vip.dismiss();

        WordTestSupport.localVip(user);
        // After localVip marks the same user as VIP, the same tap goes straight to
        // DictSearchActivity.
        home.findViewById(R.id.home_txt_word_search).performClick();
        assertEquals(DictSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheFirstStartMakesTheDefaultPlan() throws Exception {
        WordTestSupport.loginUser();
        Activity home = WordTestSupport.homeTab();
        WordBookListActivity list = awaitNext(home, WordBookListActivity.class);
        // Back is sent straight to onKeyDown on the list opened at first start. The list then
        // starts MainActivity and leaves a current plan for the default book.
        list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        RecitePlan plan = RecitePlanSync.getInstance().getCurrentPlan();
        assertEquals("新标准日本语初级上", plan.getWordBookName());
        // The default plan's length is checked through the same ceiling division Home uses for
        // days left: 27 days.
        assertEquals(27, PlanUtils.divideCeil(plan.getTotalWordNum(), plan.getDailyWordNum()));
        assertNotNull(plan.getObjectId());

        // a plain user recites it: the served free list holds the default book too
        Activity tab = WordTestSupport.homeTab();
        TextView recited = tab.findViewById(R.id.home_txt_recited_num);
        // The start tap is made only after the "freeWordbook" config value has arrived. The first
        // tap loads the words (recited becomes "0/…"), and the second opens the transfer screen.
        await(() -> !ConfigHelper.getString("freeWordbook").isEmpty());
        tab.findViewById(R.id.home_btn_start_recite).performClick();
        await(() -> recited.getText().toString().startsWith("0/"));
        tab.findViewById(R.id.home_btn_start_recite).performClick();
        assertEquals(ReciteTransferActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachUserOpensADatabaseOfItsOwn() throws Exception {
        WordTestSupport.loginUser();
        WordTestSupport.localPlan("p1", "wb_n5", 12, 5);
        // A second login gives a new user, who sees neither the first user's plan nor its words.
        WordTestSupport.loginUser();
        assertTrue(RecitePlanSync.getInstance().getAllPlans().isEmpty());
        assertEquals(0, ReciteWordManager.getInstance().countWordsInBook("wb_n5"));
    }

    static <T extends Activity> T awaitNext(Activity from, Class<T> cls) {
        // Polls until the activity has started something, then lets next turn that intent into an
        // activity of the given class.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, cls);
    }
}
