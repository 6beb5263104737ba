/*
 * Plays the app's launch the way a phone would, on a fixed 360x720dp xhdpi screen with native
 * rendering. Each test builds the activities, then moves the paused main looper's clock forward by
 * set amounts so that delayed posts run. It then reads the intent the splash queued to learn which
 * screen comes next. The helpers at the bottom walk a view tree: one taps the first matching
 * Button, one prints the texts that are shown, and one renders a view into a PNG.
 */
package com.selverel.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.kakajapan.word.R;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.splash.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, as a phone does it: the manifest's Application, the launcher SplashActivity, the
 * first-launch agreement accepted by a tap, then MainActivity with its four tabs. Prints the texts
 * on the screen and saves target/main-screen.png (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class AppStartTest {

    @Test
    public void splashAgreementThenMainWithFourTabs() throws Exception {
        // setup() carries the splash through create, start and resume, so the first-launch dialog
        // must already be showing when the next line reads the latest dialog.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("the first launch asks for the agreement", agreement);
        assertTrue(agreement.isShowing());
        print("agreement", agreement.getWindow().getDecorView());
        tapButton(agreement.getWindow().getDecorView(), "同意");
        // The tap only schedules what follows, so nothing happens until the looper clock moves.
        // Two seconds is more than the delay that laterLaunchesGoToMainAfterOneSecond brackets.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // getNextStartedActivity removes the queued intent without launching anything, so the main
        // screen is built by hand from that same intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash opens the main screen", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The bottom navigation's first child holds one view per tab, so its child count is the
        // tab count.
        ViewGroup tabs = (ViewGroup) ((AHBottomNavigation) main.findViewById(R.id.main_bottom_navigation)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        ViewPager pager = main.findViewById(R.id.main_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Tapping the tab at index 3 must move the pager to page 3. Switching back to tab 0 means
        // the printout and screenshot show the first tab.
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = main.getWindow().getDecorView();
        print("main", window);
        // The relative path resolves against the working directory of the test run.
        save(window, new File("target/main-screen.png"));
    }

    @Test
    public void rejectingTheAgreementLeavesWithoutMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Tapping the reject button must finish the splash without queuing any intent.
        tapButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchesGoToMainAfterOneSecond() {
        // A stored agreement flag makes this a later launch, so no dialog appears. The key must
        // match the one the splash reads.
        PrefUtils.putBoolean2(RuntimeEnvironment.getApplication(), "shared_key_user_agreement", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // After 500 ms nothing has started, and at 1100 ms in total the main screen has. This
        // bounds the splash delay to more than 500 ms and at most 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainSchedulesTheRemindAndLeavesOnTheSecondBack() {
        Application app = RuntimeEnvironment.getApplication();
        // The reminder preference is set before MainActivity is created, so its setup schedules
        // the alarm.
        PrefUtils.putBoolean2(app, "key_study_remind_2", true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().interval);

        // The clock doesn't move between the two presses, so the second press falls inside the
        // window opened by the first. The first press only shows the toast, and the second press
        // finishes the activity.
        pressBack(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Sends a whole key press, down then up, as a hardware back key would.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Searches depth first and stops at the first tap that performClick reports as handled. A
     * matching Button whose performClick returns false doesn't stop the search. contentEquals
     * compares against the CharSequence label without building a String.
     */
    private static boolean tapButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tapButton(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void print(String screen, View root) {
        StringBuilder out = new StringBuilder("== " + screen + " ==\n");
        collect(root, out);
        System.out.print(out);
    }

    private static void collect(View view, StringBuilder out) {
        // isShown is false when the view or any ancestor isn't VISIBLE, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Buttons are TextViews, so their labels print too. Views with empty text add no blank
        // lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // Uses the size from the last layout. A view that was never laid out has zero width or
        // height, and createBitmap throws on that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target directory when it is missing. The result is ignored because an
        // existing directory is also fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
