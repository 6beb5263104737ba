/*
 * Robolectric tests cover the screens reached from the Mine tab: settings, theme and night mode,
 * VIP packages and payment, redeem codes, invites, points, about and feedback. open() builds the
 * Mine tab, clicks an entry and returns the activity it starts, and each test then drives that
 * screen with click and type helpers. Results are checked through toasts, started intents, saved
 * preferences and alarms, and through test endpoints posted at the URL in the server.url system
 * property with the user's session token. reset() runs after every test and clears the forced
 * payment result, AppCompat's static delegate set and the night mode, so they do not carry into
 * the next test.
 */
package com.selverel.cookbook.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.await;
import static testutil.LoginTestSupport.awaitToast;
import static testutil.LoginTestSupport.click;
import static testutil.LoginTestSupport.next;
import static testutil.LoginTestSupport.type;
import static testutil.TouchSupport.recycler;
import static testutil.TouchSupport.texts;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.entrance.AccountEntranceActivity;
import com.alsania.base.theme.ThemeManager;
import com.alsania.base.web.WebActivity;
import com.google.gson.JsonObject;
import com.kakajapan.word.R;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.mine.about.AboutActivity;
import com.selverel.cookbook.module.mine.feedback.FeedbackActivity;
import com.selverel.cookbook.module.mine.invite.InviteCodeActivity;
import com.selverel.cookbook.module.mine.invite.InvitePhoneActivity;
import com.selverel.cookbook.module.mine.points.MyPointsActivity;
import com.selverel.cookbook.module.mine.redeem.code.RedeemCodeActivity;
import com.selverel.cookbook.module.mine.redeem.list.RedeemTypeActivity;
import com.selverel.cookbook.module.mine.setting.SettingActivity;
import com.selverel.cookbook.module.pay.PayActivity;
import com.selverel.cookbook.module.word.entity.Word;
import com.selverel.cookbook.module.word.reviewc.NormalReviewActivity;
import com.selverel.cookbook.recite.data.ReciteWordManager;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import app.account.AccountHelper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testutil.InfoTestSupport;
import testutil.LoginTestSupport;
import testutil.WordTestSupport;

/** The Mine tab's jobs: settings, VIP and pay, redeem, points, invite, about, feedback, web pages. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
    /**
     * Application context for the alarm and clipboard services and for the preference and theme
     * reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void reset() throws Exception {
        PayTask.setPaidForTest(false);
        forgetEarlierScreens();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * AppCompat keeps every activity of the run in a static set and rebuilds them all when the
     * night mode changes; screens of earlier tests are dropped from it so only this test's rebuild.
     */
    private static void forgetEarlierScreens() throws Exception {
        // Reads a private static field by reflection; the name must match AppCompat's field, or
        // getDeclaredField throws and the caller fails.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    private static Activity open(int entry, Class<?> cls) {
        // A fresh Mine tab is built on every call, so each screen is opened from a new Mine
        // activity.
        Activity mine = LoginTestSupport.mineTab().get();
        mine.findViewById(entry).performClick();
        return next(mine, cls);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void choose(int item) {
        // Taps list row item of the latest dialog; performItemClick gets the same number as
        // position and id, with no row view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
    }

    private static JsonObject testCall(String path, MyUser user, Map<String, String> body) throws Exception {
        // Posts body to the test endpoint under server.url with the user's session token and
        // returns the parsed JSON reply.
        return InfoTestSupport.post(System.getProperty("server.url") + path, user.getSessionToken(), body);
    }

    @Test
    public void settingsSavedAndShownAgain() throws Exception {
        Activity settings = open(R.id.mine_txt_setting, SettingActivity.class);
        click(settings, R.id.setting_layout_study_mode);
        // Each choose picks a row of the dialog the click before opened: study mode 1, speaker 1,
        // voice rate 2.
        choose(1);
        click(settings, R.id.setting_layout_voice_speaker);
        choose(1);
        click(settings, R.id.setting_layout_voice_rate);
        choose(2);
        click(settings, R.id.setting_layout_voice_auto_play);
        // Mistake: the reminder time while reminders are off opens no picker.
        click(settings, R.id.setting_layout_study_remind_time);
        assertNull(settings.getFragmentManager().findFragmentByTag("TimePickerDialog"));
        // Turning reminders on schedules an alarm repeating once a day.
        click(settings, R.id.setting_layout_study_remind);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());

        // A new settings screen reads the saved values; its reminder click turns reminders off and
        // the scheduled alarm goes away.
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(again, R.id.setting_layout_study_remind);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(text(settings, R.id.setting_txt_study_mode), text(again, R.id.setting_txt_study_mode));
        assertEquals(1, PrefUtils.getInt2(app, "key_study_mode", 0));
        assertEquals("Mizuki", PrefUtils.getString2(app, "key_voice_speaker_name", ""));
        assertEquals(2, PrefUtils.getInt2(app, "key_voice_rate_show", 0));
        // Auto play reads false after the one toggle above.
        assertFalse(PrefUtils.getBoolean2(app, "key_voice_auto_play"));
        assertEquals(text(settings, R.id.setting_txt_voice_rate_name), text(again, R.id.setting_txt_voice_rate_name));

        click(again, R.id.setting_layout_privacy);
        WebActivity web = next(again, WebActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.web_web_view)).getLastLoadedUrl();
        // The web view loads exactly the URL passed in the intent extra.
        assertEquals(web.getIntent().getStringExtra("intent_key_web_url"), url);
        // The page is then fetched over the network and checked for its title text, so this step
        // needs network access.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
        }
    }

    @Test
    public void sortModesOrderTodaysWords() throws Exception {
        WordTestSupport.loginUser();
        // Words are loaded once before any sort setting changes, giving the stored order to
        // compare with.
        WordTestSupport.localPlan("plan_sort", "wb_n5", 20, 20);
        ReciteWordManager words = ReciteWordManager.getInstance();
        words.loadTodayWords(app);
        List<String> stored = wordIds(words.getNewWords());
        Activity settings = open(R.id.mine_txt_setting, SettingActivity.class);
        click(settings, R.id.setting_layout_word_sort_mode);
        choose(1);
        assertEquals("乱序排序", text(settings, R.id.setting_txt_word_sort_mode));
        // After choosing shuffle, a reload must give a different order of the same word ids.
        words.loadTodayWords(app);
        List<String> shuffled = wordIds(words.getNewWords());
        assertNotEquals(stored, shuffled);
        assertEquals(new HashSet<>(stored), new HashSet<>(shuffled));

        click(settings, R.id.setting_layout_review_word_sort_mode);
        choose(0);
        // A new screen shows the review sort just set to in-order, while the word sort stays
        // shuffled.
        Activity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("顺序排序", text(again, R.id.setting_txt_review_word_sort_mode));
        assertEquals("乱序排序", text(again, R.id.setting_txt_word_sort_mode));
    }

    private static List<String> wordIds(List<Word> words) {
        List<String> ids = new ArrayList<>();
        for (Word word : words) {
            ids.add(word.getWordId());
        }
        return ids;
    }

    @Test
    public void themeColourAndUpdateCheck() throws Exception {
        Activity settings = open(R.id.mine_txt_setting, SettingActivity.class);
        click(settings, R.id.setting_layout_update);
        // The update check against the server reports the current version as the newest.
        awaitToast("当前已是最新版本");
        click(settings, R.id.setting_layout_app_theme);
        // Theme row 2 stores green, and the settings screen finishes and restarts itself to apply
        // it.
        choose(2);
        assertEquals("green", ThemeManager.getThemeColor(app));
        assertTrue(settings.isFinishing());
        Activity themed = next(settings, SettingActivity.class);
        assertEquals(ThemeManager.getThemeName("green"), text(themed, R.id.setting_txt_app_theme));
    }

    @Test
    public void nightModeOnThenOff() throws Exception {
        // Screens from earlier tests are dropped before the mode change so only this test's
        // screens are rebuilt.
        forgetEarlierScreens();
        Activity settings = open(R.id.mine_txt_setting, SettingActivity.class);
        click(settings, R.id.setting_layout_night_mode);
        assertTrue(ThemeManager.isNightMode(app));
        // Turning night mode on also sets AppCompat's default night mode, and the settings screen
        // restarts.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(settings.isFinishing());
        Activity night = next(settings, SettingActivity.class);
        assertTrue(((CheckBox) night.findViewById(R.id.setting_checkbox_night_mode)).isChecked());
        // The restarted screen's configuration is in night mode; only the night bits of uiMode are
        // compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, night.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // The second toggle restarts the screen again in day mode with the box unchecked.
        click(night, R.id.setting_layout_night_mode);
        assertFalse(ThemeManager.isNightMode(app));
        Activity day = next(night, SettingActivity.class);
        assertFalse(((CheckBox) day.findViewById(R.id.setting_checkbox_night_mode)).isChecked());
        assertEquals(Configuration.UI_MODE_NIGHT_NO, day.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Test
    public void payPackagesAlipayUnpaidThenPaid() throws Exception {
        PayActivity pay = (PayActivity) open(R.id.mine_txt_vip, PayActivity.class);
        // Packages load from the server, so their text is awaited before any tap.
        await(() -> texts(pay.getWindow().getDecorView()).toString().contains("一年VIP会员68.0"));
        assertTrue(texts(pay.getWindow().getDecorView()).toString().contains("永久VIP会员168.0"));
        // Mistake: a logged-out user is sent to login.
        click(pay, R.id.footer_pay_btn_submit);
        awaitToast("请登录后再开通VIP会员~");
        assertEquals(AccountEntranceActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        MyUser user = WordTestSupport.loginUser();
        // After login the package at adapter position 1 is selected; the pay task still reports
        // failure, so a failure toast follows.
        recycler(pay.getWindow().getDecorView()).findViewHolderForAdapterPosition(1).itemView.performClick();
        click(pay, R.id.footer_pay_btn_submit);
        awaitToast("支付失败了~");

        // With payment forced to succeed, the submit ends in a confirmation dialog.
        PayTask.setPaidForTest(true);
        click(pay, R.id.footer_pay_btn_submit);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // The test endpoint reports the user's VIP state as 2 once the order is paid.
        JsonObject paid = testCall("/test/order/paid", user, Map.of());
        assertEquals(2, paid.getAsJsonObject("data").get("vipState").getAsInt());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void payWechatFindsNoApp() throws Exception {
        WordTestSupport.loginUser();
        PayActivity pay = (PayActivity) open(R.id.mine_txt_vip, PayActivity.class);
        await(() -> texts(pay.getWindow().getDecorView()).toString().contains("一年VIP会员68.0"));
        // Choosing the wx option and submitting shows the failure toast, and the pay screen stays
        // open.
        click(pay, R.id.footer_pay_layout_wx);
        click(pay, R.id.footer_pay_btn_submit);
        awaitToast("支付失败了~");
        assertFalse(pay.isFinishing());
    }

    @Test
    public void redeemListAndCode() throws Exception {
        RedeemTypeActivity list = (RedeemTypeActivity) open(R.id.mine_txt_redeem_type, RedeemTypeActivity.class);
        // The redeem list loads before login, so both reward rows are awaited first.
        await(() -> texts(list.getWindow().getDecorView()).contains("500卡币兑换一个月VIP会员"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("200卡币兑换一本单词书"));

        MyUser user = WordTestSupport.loginUser();
        Activity redeem = open(R.id.mine_txt_redeem_code, RedeemCodeActivity.class);
        // An empty code is refused with a toast before anything is sent.
        click(redeem, R.id.redeem_code_btn_submit);
        awaitToast("请输入你的兑换码~");
        type(redeem, R.id.redeem_code_edt_code, "NOPE-0000");
        click(redeem, R.id.redeem_code_btn_submit);
        // An unknown code is refused and the user stays without VIP.
        awaitToast("兑换码无效或已被使用~");
        assertFalse(AccountHelper.isVip(app));

        // The test endpoint creates a 30-day code for this user, which then redeems and grants
        // VIP.
        testCall("/test/redeemCode", user, Map.of("code", "MINE-7777", "days", "30"));
        type(redeem, R.id.redeem_code_edt_code, "MINE-7777");
        click(redeem, R.id.redeem_code_btn_submit);
        awaitToast("兑换成功，可在我的卡币中查看兑换记录哦~");
        assertTrue(AccountHelper.isVip(app));
    }

    @Test
    public void inviteCodeThenPoints() throws Exception {
        MyUser friend = InfoTestSupport.loginPhoneUser();
        // The second phone login is the one logged in when the invite screen opens, so its object
        // id is the invite code.
        MyUser user = InfoTestSupport.loginPhoneUser();
        InviteCodeActivity invite = (InviteCodeActivity) open(R.id.mine_txt_invite, InviteCodeActivity.class);
        click(invite, R.id.invite_code_txt_btn_invite_code);
        // Copying puts the user's object id on the clipboard.
        assertEquals(user.getObjectId(), ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(invite, R.id.invite_code_txt_img_qq_share);
        // Sharing opens a chooser whose wrapped intent carries text containing the invite code.
        Intent share = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(user.getObjectId()));

        type(invite, R.id.invite_code_edt_code, user.getObjectId());
        // Entering one's own code is refused.
        click(invite, R.id.invite_code_btn_submit);
        awaitToast("不能邀请自己哦~");
        type(invite, R.id.invite_code_edt_code, friend.getObjectId());
        click(invite, R.id.invite_code_btn_submit);
        // A friend's code shows the tips line and 100 points once the server replies.
        await(() -> invite.findViewById(R.id.invite_code_txt_invite_tips).getVisibility() == View.VISIBLE);
        assertEquals("你通过朋友资料的邀请，双方都获得了100卡币的奖励", text(invite, R.id.invite_code_txt_invite_tips));
        assertEquals("100卡币", text(invite, R.id.invite_code_txt_invite_points));

        Activity points = open(R.id.mine_txt_points, MyPointsActivity.class);
        await(() -> texts(points.getWindow().getDecorView()).contains("填写邀请码奖励"));
        // The points screen lists the invite reward and a balance of 100.
        await(() -> "100".equals(text(points, R.id.points_txt_points_num)));
        assertTrue(texts(points.getWindow().getDecorView()).contains("+100"));
    }

    @Test
    public void inviteWithoutPhoneBindsOneFirst() throws Exception {
        InfoTestSupport.loginEmailUser();
        // An email user has no phone, so the invite entry opens phone binding instead of the
        // invite screen.
        Activity bind = open(R.id.mine_txt_invite, InvitePhoneActivity.class);
        String phone = InfoTestSupport.freshPhone();
        type(bind, R.id.phone_edt_phone, phone);
        click(bind, R.id.phone_btn_get_verify_code);
        awaitToast("成功获取验证码~");
        // The verification code is read back from the server for this phone number.
        type(bind, R.id.phone_edt_verify_code, InfoTestSupport.code("phone", phone));
        click(bind, R.id.phone_btn_submit);
        // After binding, the user has the phone number and the invite screen is started.
        await(bind::isFinishing);
        assertEquals(phone, AccountHelper.getUser(bind).getMobilePhoneNumber());
        assertEquals(InviteCodeActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipDialogOfReviewOpensPay() throws Exception {
        WordTestSupport.loginUser();
        WordTestSupport.localPlan("p_vip", "wb_n5", 8, 5);
        Activity home = WordTestSupport.homeTab();
        await(() -> "0".equals(((TextView) home.findViewById(R.id.home_txt_memory_review_num)).getText().toString()));
        home.findViewById(R.id.home_btn_normal_review).performClick();
        NormalReviewActivity hub = next(home, NormalReviewActivity.class);
        hub.findViewById(R.id.normal_review_btn_kana_xuanyi).performClick();
        // The refusal dialog of the review hub is read from its window's view tree.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("此项功能是VIP会员功能，请先开通VIP会员后使用~"));
        assertTrue(texts(dialog).contains("取消"));
        ArrayList<View> buttons = new ArrayList<>();
        // The message also contains the button's words, so more than one view matches; the last
        // match is the one clicked.
        dialog.findViewsWithText(buttons, "开通VIP会员", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(buttons.size() - 1).performClick();
        PayActivity pay = next(hub, PayActivity.class);
        // The pay screen opened from the dialog lists the one-month package.
        await(() -> texts(pay.getWindow().getDecorView()).toString().contains("一个月VIP会员12.0"));
    }

    @Test
    public void aboutAndFeedback() throws Exception {
        AboutActivity about = (AboutActivity) open(R.id.mine_txt_about, AboutActivity.class);
        assertTrue(text(about, R.id.about_txt_version).startsWith("当前版本："));
        click(about, R.id.about_btn_user_agreement);
        assertEquals(WebActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        // Five taps on the logo lead to a copy toast.
        for (int i = 0; i < 5; i++) {
            click(about, R.id.about_img_logo);
        }
        awaitToast("复制成功");

        FeedbackActivity feedback = (FeedbackActivity) open(R.id.mine_txt_feedback, FeedbackActivity.class);
        // The feedback screen opens and does not finish itself.
        assertFalse(feedback.isFinishing());
    }
}
