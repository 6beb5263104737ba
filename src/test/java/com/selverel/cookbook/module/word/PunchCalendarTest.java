/*
 * Tests, against the test server, punch-in from the Home tab, the upload of study records, and the
 * punch calendar marks and totals that come from the server. A learning plan and learning words
 * are set up so Home offers the punch button. A stale session first makes the punch fail, and two
 * record screens upload sessions under the fresh login. The punch screen and the calendar then
 * show one day, 8 minutes and today marked. A second account's calendar is moved to a fixed month,
 * whose marks and totals exist only on the server; marks reads the calendar widget's private
 * marked days by reflection.
 */
package com.selverel.cookbook.module.word;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.click;
import static testutil.LoginTestSupport.next;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alsania.base.account.common.ApiUrls;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserSessionManager;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.kakajapan.word.R;
import com.selverel.cookbook.common.utils.FreeWordbookChecker;
import com.selverel.cookbook.home.HomeFragment;
import com.selverel.cookbook.module.db.DatabaseManager;
import com.selverel.cookbook.module.word.calendar.CalendarActivity;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.recite.ReciteCompleteActivity;
import com.selverel.cookbook.module.word.recite.ReciteRecordActivity;
import com.selverel.cookbook.recite.data.ReciteWordManager;
import com.selverel.cookbook.recite.data.StudyRecordSync;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.InfoTestSupport;
import testutil.WordTestSupport;

/** Punch-in from the Home tab, study records uploaded, and the punch calendar's marks from the server. */
@RunWith(RobolectricTestRunner.class)
public class PunchCalendarTest {
    // the free book of the server's config
    private static final String BOOK = "wb_n5";

    @Test
    public void punchRecordsAndCalendar() throws Exception {
        MyUser user = WordTestSupport.loginUser();
        WordTestSupport.localPlan("plan_punch", BOOK, 4, 4);
        // Starting every word the manager returns for the book puts the plan in a state where Home
        // shows the punch label awaited below.
        for (Word word : ReciteWordManager.getInstance().getWordsByStatus(BOOK, 10000, 0)) {
            ReciteWordManager.getInstance().startLearning(word);
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        TextView punchButton = host.findViewById(R.id.home_btn_start_recite);
        // Waits both for the button label and for the book to be counted as free.
        await(() -> "打卡".contentEquals(punchButton.getText()) && FreeWordbookChecker.isFreeWord(BOOK));

        // The user logs in on another phone: this one's token is refused, and so is the punch.
        MyUser again = InfoTestSupport.save(InfoTestSupport.post(ApiUrls.getPhoneLoginUrl(), null,
                Map.of("phone", user.getMobilePhoneNumber(), "password", InfoTestSupport.PASSWORD)));
        // Putting the first session back after the second login leaves this device with the token
        // the server now refuses.
        UserSessionManager.getInstance().save(user);
        click(host, R.id.home_btn_start_recite);
        // The refused punch still opens the complete screen, which shows a failure toast and
        // finishes itself.
        ReciteCompleteActivity refused = next(host, ReciteCompleteActivity.class);
        awaitToast("打卡失败了，请重试~");
        assertTrue(refused.isFinishing());

        // Logged in again: two sessions end on the record page (as DefaultReciteConfig opens it) and upload.
        UserSessionManager.getInstance().save(again);
        long now = System.currentTimeMillis();
        // The sessions start five and three minutes before now, and the punch later reports 5 + 3
        // = 8 minutes.
        ReciteRecordActivity.start(host, now - 5 * 60000, 3, 0, 1);
        click(next(host, ReciteRecordActivity.class), R.id.recite_record_btn_exit);
        // An empty local record list means the upload has finished; waiting here keeps the two
        // sessions' uploads apart.
        await(() -> StudyRecordSync.getLocalStudyRecords().isEmpty());
        ReciteRecordActivity.start(host, now - 3 * 60000, 2, 1, 1);
        click(next(host, ReciteRecordActivity.class), R.id.recite_record_btn_exit);
        await(() -> StudyRecordSync.getLocalStudyRecords().isEmpty());

        // The punch: one day, 8 minutes from the two uploaded records, today marked.
        click(host, R.id.home_btn_start_recite);
        ReciteCompleteActivity complete = next(host, ReciteCompleteActivity.class);
        TextView days = complete.findViewById(R.id.recite_complete_txt_punch_days);
        await(() -> "1".contentEquals(days.getText()));
        assertEquals("8", ((TextView) complete.findViewById(R.id.recite_complete_txt_punch_duration)).getText().toString());
        LocalDate today = LocalDate.now();
        // The marks come back as a sorted set, so a single mark prints as "[" plus that date plus
        // "]".
        assertEquals("[" + today + "]", marks(complete.findViewById(R.id.recite_complete_view_calendar)).toString());

        click(host, R.id.home_layout_calendar);
        CalendarActivity calendar = next(host, CalendarActivity.class);
        assertEquals("[" + today + "]", marks(calendar.findViewById(R.id.calendar_view_calendar)).toString());
        TextView totalDays = calendar.findViewById(R.id.calendar_txt_punch_days);
        await(() -> "1".contentEquals(totalDays.getText()));
        assertEquals("8", ((TextView) calendar.findViewById(R.id.calendar_txt_punch_duration)).getText().toString());

        // A second user, whose punches of 2026-11 are only on the server: the month's marks and totals come from it.
        InfoTestSupport.save(InfoTestSupport.post(ApiUrls.getPhoneLoginUrl(), null,
                Map.of("phone", "13800000001", "password", "demo1234")));
        // The database manager is opened again after the login as the second user.
        DatabaseManager.getInstance().open(RuntimeEnvironment.getApplication());
        CalendarActivity.start(host);
        CalendarActivity demo = next(host, CalendarActivity.class);
        // A positive count means the target month lies before the current month; for example, 3
        // months gives three taps on previous month, and a negative count taps next month instead.
        long months = ChronoUnit.MONTHS.between(LocalDate.of(2026, 11, 1), today.withDayOfMonth(1));
        for (long i = Math.abs(months); i > 0; i--) {
            click(demo, months > 0 ? R.id.calendar_txt_pre_month : R.id.calendar_txt_next_month);
        }
        CalendarView view = demo.findViewById(R.id.calendar_view_calendar);
        // Marks for the month are loaded from the server, so the test waits until all three
        // appear.
        await(() -> marks(view).size() == 3);
        assertEquals("[2026-11-02, 2026-11-03, 2026-11-05]", marks(view).toString());
        assertEquals("十一月  2026", ((TextView) demo.findViewById(R.id.calendar_txt_month)).getText().toString());
        assertEquals("3", ((TextView) demo.findViewById(R.id.calendar_txt_punch_days)).getText().toString());
        assertEquals("42", ((TextView) demo.findViewById(R.id.calendar_txt_punch_duration)).getText().toString());
    }

    /** The days the calendar marks. */
    private static TreeSet<LocalDate> marks(CalendarView view) {
        try {
            // The widget keeps its marked days in a private map named "schemes" whose keys are
            // Calendar days.
            Field field = CalendarView.class.getDeclaredField("schemes");
            field.setAccessible(true);
            TreeSet<LocalDate> days = new TreeSet<>();
            for (Object c : ((Map<?, ?>) field.get(view)).keySet()) {
                // Converting each key to LocalDate in a TreeSet gives a sorted result that
                // compares as a string.
                days.add(LocalDate.of(((Calendar) c).getYear(), ((Calendar) c).getMonth(), ((Calendar) c).getDay()));
            }
            return days;
        } catch (ReflectiveOperationException e) {
            // A failed reflective lookup fails the test instead of returning an empty set.
            throw new AssertionError(e);
        }
    }
}
