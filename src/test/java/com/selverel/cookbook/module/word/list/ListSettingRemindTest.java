/*
 * Exercises the word lists, the collected and today's lists, the calendar day list, the review
 * settings and the daily reminder, each opened from the screen the app uses. Tests build their
 * state directly through the ReciteWordManager singleton, setting start times and error counts,
 * collecting words or starting to learn them, and then read the same store back to check each UI
 * action. Rows are found by the meaning text, 词1, 词2 and so on, through the recursive helpers
 * rows, row and find. Screens load asynchronously, so each step polls with await or idles the main
 * looper before asserting. The reminder test sends the alarm's intent to the service itself and
 * idles the service's worker looper.
 */
package com.selverel.cookbook.module.word.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.next;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.entrance.AccountEntranceActivity;
import com.kakajapan.word.R;
import com.selverel.cookbook.MainActivity;
import com.selverel.cookbook.common.utils.TimeUtils;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.mine.setting.SettingActivity;
import com.selverel.cookbook.module.splash.SplashActivity;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.list.calendar.CalendarWordListActivity;
import com.selverel.cookbook.module.word.list.collect.WordCollectActivity;
import com.selverel.cookbook.module.word.list.error.WordErrorFragment;
import com.selverel.cookbook.module.word.list.learned2.LearnedWordListFragment;
import com.selverel.cookbook.module.word.list.today.TodayWordListActivity;
import com.selverel.cookbook.module.word.recitec.WordReciteActivity;
import com.selverel.cookbook.module.word.review.calendar.CalendarReviewActivity;
import com.selverel.cookbook.module.word.setting.ReviewSettingActivity;
import com.selverel.cookbook.module.word.studyRemind.StudyRemindBroadcast;
import com.selverel.cookbook.module.word.studyRemind.StudyRemindService;
import com.selverel.cookbook.recite.data.ReciteWordManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import testutil.LoginTestSupport;
import testutil.WordTestSupport;

/** The word lists, the review settings and the daily study reminder, from where the app opens them, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ListSettingRemindTest {

    /**
     * The book used by every plan and every query in these tests.
     */
    private static final String BOOK = "wb_n5";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same singleton the screens read, so words saved here are the ones the lists load.
     */
    private final ReciteWordManager words = ReciteWordManager.getInstance();

    /**
     * 8 words: w1-w3 recited (w1 missed once, w3 twice), w4-w5 started from the list (easy), w6-w8 new.
     * The Home tab refuses a non-VIP; a VIP (made so by the test) opens the four tabs, and the server's check keeps them open.
     */
    @Test
    public void wordListTabsWithEditActionsForVipsOnly() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_list", BOOK, 8, 3);
        // Index i is the word whose meaning is 词(i+1), as the row lookups by meaning assume.
        List<Word> all = words.getWordsByStatus(BOOK, 10000, 0);
        for (int i = 0; i < 3; i++) {
            all.get(i).setStartTime(TimeUtils.now());
            // Error counts come out as 1, 0 and 3 for i = 0, 1 and 2, so only w1 and w3 count as
            // missed.
            all.get(i).setErrorTimes(i == 1 ? 0 : i + 1);
            words.saveWord(all.get(i));
        }
        // w4 and w5 are started through the manager and later make up the two rows of the 太简单了
        // tab.
        words.startLearning(all.get(3));
        words.startLearning(all.get(4));
        AppCompatActivity home = loadedHome();

        home.findViewById(R.id.home_layout_word_list).performClick();
        // A non-VIP gets a dialog and no list activity is started.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        WordTestSupport.vip(user);
        home.findViewById(R.id.home_layout_word_list).performClick();
        WordListActivity list = next(home, WordListActivity.class);
        // Two fragment classes share the name WordLearnedFragment in different packages: the
        // learned2 one is the 已学 tab and the learned one is the 太简单了 tab. Full names are used to
        // keep them apart.
        View learned = tab(list, com.selverel.cookbook.module.word.list.learned2.WordLearnedFragment.class);
        View unlearned = tab(list, LearnedWordListFragment.class);
        View missed = tab(list, WordErrorFragment.class);
        View easy = tab(list, com.selverel.cookbook.module.word.list.learned.WordLearnedFragment.class);
        // Expected counts: 已学 holds w1-w3, 未学 holds w6-w8, 错过 holds w1 and w3, and 太简单了 holds w4
        // and w5.
        await(() -> rows(learned).getChildCount() == 3 && rows(unlearned).getChildCount() == 3
                && rows(missed).getChildCount() == 2 && rows(easy).getChildCount() == 2);
        // 词3, with three misses, is listed ahead of 词1, with one.
        assertEquals("词3", text(rows(missed).getChildAt(0), R.id.item_word_error_txt_interpretation));

        // 已学单词: edit, then 太简单 on w1: marked easy, gone from the tab
        learned.findViewById(R.id.word_learned_btn_edit).performClick();
        // Edit mode shows each row's action only after a rebind, so the test waits until the
        // action is visible before tapping it.
        await(() -> row(learned, "词1").findViewById(R.id.item_word_learned_txt_easy).getVisibility() == View.VISIBLE);
        row(learned, "词1").findViewById(R.id.item_word_learned_txt_easy).performClick();
        await(() -> rows(learned).getChildCount() == 2);
        assertEquals("单词总数：2", text(learned, R.id.word_learned_txt_word_num));
        assertTrue(ReciteWordManager.isEasy(stored("词1")));

        // 未学单词: edit, then start learning w6
        unlearned.findViewById(R.id.word_learned_btn_edit).performClick();
        await(() -> row(unlearned, "词6").findViewById(R.id.item_word_learned_txt_easy).getVisibility() == View.VISIBLE);
        row(unlearned, "词6").findViewById(R.id.item_word_learned_txt_easy).performClick();
        await(() -> rows(unlearned).getChildCount() == 2);
        // The new start time is compared exactly with TimeUtils.now(), the same clock the screen
        // uses.
        assertEquals(TimeUtils.now(), (long) stored("词6").getStartTime());

        // 错过单词: collect w3
        row(missed, "词3").findViewById(R.id.item_word_error_txt_collect).performClick();
        assertTrue(ReciteWordManager.isCollected(stored("词3")));

        // 太简单了: edit, then reset w4 (new again)
        easy.findViewById(R.id.word_learned_btn_edit).performClick();
        await(() -> row(easy, "词4").findViewById(R.id.item_word_learned_txt_easy).getVisibility() == View.VISIBLE);
        row(easy, "词4").findViewById(R.id.item_word_learned_txt_easy).performClick();
        // A reset clears the start time to 0 and removes the easy mark.
        await(() -> stored("词4").getStartTime() == 0);
        assertFalse(ReciteWordManager.isEasy(stored("词4")));

        // a tap on a row: the word's detail recite
        row(learned, "词2").performClick();
        assertEquals(WordReciteActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // The list's VIP check against the server has been sent; after a second of idling the list
        // is still open, so the server's answer kept it.
        await(() -> WordTestSupport.serverLines("/v1/jp/users/vip/verify/" + user.getObjectId()) > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(list.isFinishing());
    }

    /** The missed tab, selected again once its words are no longer missed: its reload clears the rows and the count. */
    @Test
    public void missedTabReloadedEmptyClearsRowsAndCount() throws Exception {
        WordTestSupport.vip(WordTestSupport.loginUser());
        WordTestSupport.localPlan("p_missed", BOOK, 5, 3);
        List<Word> all = words.getWordsByStatus(BOOK, 10000, 0);
        for (int i = 0; i < 2; i++) {
            all.get(i).setStartTime(TimeUtils.now());
            // Error counts 1 and 2 make both words missed, so the tab starts with two rows.
            all.get(i).setErrorTimes(i + 1);
            words.saveWord(all.get(i));
        }
        AppCompatActivity home = loadedHome();
        home.findViewById(R.id.home_layout_word_list).performClick();
        WordListActivity list = next(home, WordListActivity.class);
        View missed = tab(list, WordErrorFragment.class);
        await(() -> rows(missed).getChildCount() == 2);
        assertEquals("单词总数：2", text(missed, R.id.word_error_txt_word_num));

        // Clearing the counts in storage behind the screen's back means only a reload can empty
        // the tab.
        for (Word word : words.getWordsByStatus(BOOK, 10000, 0)) {
            word.setErrorTimes(0);
            words.saveWord(word);
        }
        // The tab strip's first child holds the tab views; index 2 is the missed tab, following
        // the tab order learned, unlearned, missed, easy.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.word_list_pager_tab)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        // Idling for a second lets the pager switch and the reload start before the test polls for
        // the empty tips.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> missed.findViewById(R.id.word_error_layout_tips).getVisibility() == View.VISIBLE);
        // Drains the remaining posted work, so the count text has been updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("单词总数：0", text(missed, R.id.word_error_txt_word_num));
        assertEquals(0, rows(missed).getChildCount());
    }

    /** 我的收藏 from Home: the collected words; a tap on a row's star takes one out. */
    @Test
    public void collectedWordsFromHome() throws Exception {
        WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_collect", BOOK, 5, 3);
        List<Word> all = words.getWordsByStatus(BOOK, 10000, 0);
        // Indices 1 and 3 are 词2 and 词4, the two collected words.
        words.setCollect(all.get(1));
        words.setCollect(all.get(3));
        AppCompatActivity home = loadedHome();
        home.findViewById(R.id.home_layout_mine_collect).performClick();
        WordCollectActivity collect = next(home, WordCollectActivity.class);
        View page = collect.getWindow().getDecorView();
        await(() -> rows(page).getChildCount() == 2);
        assertEquals("单词总数：2", text(page, R.id.word_collect_txt_word_num));

        // Only 词4's star is tapped; 词2 must stay collected.
        row(page, "词4").findViewById(R.id.item_word_collect_txt_collect).performClick();
        assertFalse(ReciteWordManager.isCollected(stored("词4")));
        assertTrue(ReciteWordManager.isCollected(stored("词2")));
    }

    /** Today's list from Home's count: today's new words; start learning one; review refused to a non-VIP. */
    @Test
    public void todaysListFromHomeCount() throws Exception {
        WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_today", BOOK, 6, 3);
        AppCompatActivity home = loadedHome();
        // The plan gives 3 new words a day from 6; the count link is tapped only once Home reports
        // that number.
        await(() -> words.getTodayNeedNum() == 3);
        home.findViewById(R.id.home_txt_today_left_recite_num).performClick();
        TodayWordListActivity today = next(home, TodayWordListActivity.class);
        View page = today.getWindow().getDecorView();
        await(() -> rows(page).getChildCount() == 3);
        assertEquals("今日待学单词", ((Toolbar) today.findViewById(R.id.common_layout_toolbar)).getTitle().toString());

        page.findViewById(R.id.word_learned_btn_edit).performClick();
        await(() -> row(page, "词2").findViewById(R.id.item_word_learned_txt_easy).getVisibility() == View.VISIBLE);
        // On this list the row action starts learning the word, so it leaves today's list and gets
        // a start time.
        row(page, "词2").findViewById(R.id.item_word_learned_txt_easy).performClick();
        await(() -> rows(page).getChildCount() == 2);
        assertEquals("单词总数：2", text(page, R.id.word_learned_txt_word_num));
        assertTrue(stored("词2").getStartTime() > 0);

        // Review from today's list is refused to a non-VIP, like the Home entry.
        page.findViewById(R.id.word_learned_btn_review).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(today).getNextStartedActivity());
    }

    /** The calendar review's day opens that day's list (words first learned that day); one marked easy. */
    @Test
    public void calendarDaysListMarksAWordEasy() throws Exception {
        WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_cal", BOOK, 6, 3);
        List<Word> all = words.getWordsByStatus(BOOK, 10000, 0);
        long day = TimeUtils.toDate(2026, 3, 5);
        for (int i = 0; i < 3; i++) {
            // The first two words get the chosen day as their start time and the third gets today,
            // so that day's list should hold two rows.
            all.get(i).setStartTime(i < 2 ? day : TimeUtils.now());
            words.saveWord(all.get(i));
        }
        WordTestSupport.homeTab();
        // The calendar screen needs the plan loaded before it is built.
        await(() -> words.getPlan() != null);
        Activity review = Robolectric.buildActivity(CalendarReviewActivity.class).setup().get();
        com.haibin.calendarview.Calendar date = new com.haibin.calendarview.Calendar();
        date.setYear(2026);
        date.setMonth(3);
        date.setDay(5);
        ((CalendarReviewActivity) review).openWordList(date);
        Intent intent = shadowOf(review).getNextStartedActivity();
        // The intent carries the day of month, read back with a default of 0.
        assertEquals(5, intent.getIntExtra("day", 0));
        CalendarWordListActivity list = Robolectric.buildActivity(CalendarWordListActivity.class, intent).setup().get();
        View page = list.getWindow().getDecorView();
        await(() -> rows(page).getChildCount() == 2);
        assertEquals("单词总数：2", text(page, R.id.word_learned_txt_word_num));

        page.findViewById(R.id.word_learned_btn_edit).performClick();
        await(() -> row(page, "词1").findViewById(R.id.item_word_learned_txt_easy).getVisibility() == View.VISIBLE);
        row(page, "词1").findViewById(R.id.item_word_learned_txt_easy).performClick();
        assertTrue(ReciteWordManager.isEasy(stored("词1")));
        // The marked row stays in this list, and only its action is hidden.
        await(() -> row(page, "词1").findViewById(R.id.item_word_learned_txt_easy).getVisibility() == View.INVISIBLE);
        assertFalse(ReciteWordManager.isEasy(stored("词2")));
    }

    /**
     * The Mine tab's settings open the review settings: review types asked of a logged-out user open
     * the login; then, logged in and VIP, each setting is saved and read back by a new screen.
     */
    @Test
    public void reviewSettingsSavedAndReadBack() throws Exception {
        // The Mine tab is opened while logged out, so the first settings tap hits the login gate.
        Activity mine = LoginTestSupport.mineTab().get();
        mine.findViewById(R.id.mine_txt_setting).performClick();
        Activity settings = next(mine, SettingActivity.class);
        settings.findViewById(R.id.setting_layout_review_setting).performClick();
        ReviewSettingActivity screen = next(settings, ReviewSettingActivity.class);

        screen.findViewById(R.id.review_setting_layout_memory_review).performClick();
        // Logged out, the memory review setting opens the login and saves nothing, so the
        // preference stays empty.
        assertEquals(AccountEntranceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", PrefUtils.getString2(app, "key_memory_review_type_2", ""));

        // Logged in and made VIP locally, which is enough for the settings screen.
        WordTestSupport.localVip(WordTestSupport.loginUser());
        screen.findViewById(R.id.review_setting_layout_other_review).performClick();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        tick(types, 0);
        tick(types, 6);
        press(types, DialogInterface.BUTTON_POSITIVE);
        // One character per review type, with '1' meaning selected; after the two taps, positions
        // 0 and 6 read '0' and positions 1-5 read '1', which are the five names read back later.
        assertEquals("011111000", PrefUtils.getString2(app, "key_other_review_type_2", ""));

        screen.findViewById(R.id.review_setting_layout_word_time).performClick();
        // Position 3 of the word time list is stored as mode 3 and shown as 4天内.
        tick((AlertDialog) ShadowDialog.getLatestDialog(), 3);
        // Each row toggles its checkbox; hira ends unchecked and collect, easy and romaji end
        // checked.
        screen.findViewById(R.id.review_setting_layout_hira).performClick();
        screen.findViewById(R.id.review_setting_layout_collect).performClick();
        screen.findViewById(R.id.review_setting_layout_easy).performClick();
        screen.findViewById(R.id.review_setting_layout_romaji).performClick();
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);

        // A fresh screen reads only what was saved, so its labels and boxes prove the choices were
        // persisted.
        View again = Robolectric.buildActivity(ReviewSettingActivity.class).setup().get().getWindow().getDecorView();
        assertEquals("4天内", text(again, R.id.review_setting_txt_word_time));
        assertEquals("假名选意、意选假名、假名组合、听音打词、词选假名", text(again, R.id.review_setting_txt_other_review));
        // The memory review types were never changed here, so this is the label the screen shows
        // when nothing is saved.
        assertEquals("听音辩意、假名选意、意选假名", text(again, R.id.review_setting_txt_memory_review));
        assertFalse(((CheckBox) again.findViewById(R.id.review_setting_checkbox_hira)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.review_setting_checkbox_romaji)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.review_setting_checkbox_collect)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.review_setting_checkbox_easy)).isChecked());
        assertEquals(3, PrefUtils.getInt2(app, "key_word_time_mode", 0));
    }

    /**
     * Reminders on, at 21:15, 4 new words a day and one word learned yesterday: the main screen sets
     * the daily alarm; when it goes off with the app in the foreground, nothing is posted; in the
     * background, the service posts today's counts as they stand then; a tap opens the app at its splash.
     */
    @Test
    public void dailyReminderPostedInTheBackgroundAndItsTapOpensTheApp() throws Exception {
        WordTestSupport.loginUser();
        // 6 words at 4 a day, so today's target is 4 new words.
        WordTestSupport.localPlan("p_remind", BOOK, 6, 4);
        Word yesterday = words.getWordsByStatus(BOOK, 10000, 0).get(5);
        // Started one day ago, this word becomes the one review task for today.
        yesterday.setStartTime(TimeUtils.now() - AlarmManager.INTERVAL_DAY);
        words.saveWord(yesterday);
        PrefUtils.putBoolean2(app, "key_study_remind_2", true);
        PrefUtils.putInt2(app, "key_study_remind_time_hour", 21);
        PrefUtils.putInt2(app, "key_study_remind_time_minute", 15);
        // Building the main screen is what schedules the reminder alarm from the saved hour and
        // minute.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        // The alarm repeats daily and starts the reminder service.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(StudyRemindService.class.getName(), fired.getComponent().getClassName());

        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The process state has not been set to background yet, so the service posts nothing.
        runService(fired);
        assertEquals(0, shadowOf(notes).size());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // A cached-importance process entry for the app's package marks the app as in the
        // background for the service's check.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // one of today's words learned since the main screen counted them
        words.startLearning(words.getWordsByStatus(BOOK, 10000, 0).get(0));
        runService(fired);
        await(() -> shadowOf(notes).size() == 1);
        Notification note = shadowOf(notes).getAllNotifications().get(0);
        assertEquals("你今天还有3个新词及1个单词复习任务未完成，点击开始学习吧~", shadowOf(note).getContentText().toString());
        // The notification is posted on a channel named 学习提醒.
        assertEquals("学习提醒", notes.getNotificationChannel(note.getChannelId()).getName().toString());

        Intent tap = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(StudyRemindBroadcast.class.getName(), tap.getComponent().getClassName());
        new StudyRemindBroadcast().onReceive(app, tap);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // The receiver starts the splash from a non-activity context, which Android requires to
        // carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** A tap on the dialog's list item (once the list is laid out), as the list reports it. */
    private static void tick(AlertDialog dialog, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = dialog.getListView();
        items.performItemClick(null, position, items.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The idle runs the work the click handler posts, such as saving and updating the labels.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Home tab once it has loaded today's words (its buttons wait for that). */
    private static AppCompatActivity loadedHome() {
        AppCompatActivity home = WordTestSupport.homeTab();
        await(() -> text(home.getWindow().getDecorView(), R.id.home_txt_memory_review_num).length() > 0);
        return home;
    }

    /** The alarm's start of the service: it handles the intent on its own thread. */
    private static void runService(Intent intent) {
        Robolectric.buildService(StudyRemindService.class, intent).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().isAlive() && looper.getThread().getName().contains("StudyRemindService")) {
                shadowOf(looper).idle();
            }
        }
    }

    /**
     * Re-reads the stored word by its meaning, so checks see what the screens saved; throws if no
     * word has that meaning.
     */
    private Word stored(String meaning) {
        return words.getWordsByStatus(BOOK, 10000, 0).stream().filter(w -> meaning.equals(w.getInterpretation())).findFirst().get();
    }

    /** The page of the tab whose fragment is of the class. */
    private static View tab(AppCompatActivity activity, Class<?> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + cls.getName());
    }

    /**
     * Depth-first search for the first RecyclerView under the page, or null if none is found.
     */
    private static RecyclerView rows(View page) {
        if (page instanceof RecyclerView) {
            return (RecyclerView) page;
        }
        for (int i = 0; page instanceof ViewGroup && i < ((ViewGroup) page).getChildCount(); i++) {
            RecyclerView found = rows(((ViewGroup) page).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row that shows the meaning. */
    private static View row(View page, String meaning) {
        // Only attached children are searched, which are the rows currently laid out; fails the
        // test if none shows the meaning.
        RecyclerView list = rows(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), meaning)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + meaning);
    }

    /**
     * contentEquals compares the text as a CharSequence, so styled text still matches; searches
     * the view's children depth-first.
     */
    private static boolean find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
