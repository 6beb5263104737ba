/*
 * Drives the account screens through Robolectric against the local test server. It covers
 * registering by email and by phone with a code, logging in with a password and with a code, the
 * unavailable third-party sign-ins, the login help page, resetting the password by phone and by
 * email, and refusing wrong input. Most tests open the login screen from the Mine tab, fill fields
 * with type, tap with click and follow each new screen with next. Results are checked on
 * AccountHelper's saved user and, where a password changed, by logging in directly with post.
 */
package com.alsania.base.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LoginTestSupport.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alsania.base.account.login.FastLoginActivity;
import com.alsania.base.account.login.LoginActivity;
import com.alsania.base.account.pwd.EmailPwdResetActivity;
import com.alsania.base.account.pwd.PhonePwdResetActivity;
import com.alsania.base.account.register.PhoneRegisterActivity;
import com.alsania.base.account.register.RegisterActivity;
import com.alsania.base.web.WebActivity;
import com.kakajapan.word.R;

import app.account.AccountHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Register, log in and reset the password through the screens, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void registersWithEmail() {
        // No screen starts RegisterActivity (no caller, no start method): an explicit intent does.
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A fresh address from the helper, so a run does not collide with accounts made earlier.
        String email = email();
        type(register, R.id.register_edt_email, email);
        type(register, R.id.register_edt_pwd, "secret1");
        type(register, R.id.register_edt_nickname, "花子");
        click(register, R.id.register_btn_register);
        // The registration answer comes as an alert dialog, and its positive button must be tapped
        // before the screen closes.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitEntranceClosed(register);
        // The saved user must carry what was typed, the nickname included.
        assertEquals(email, AccountHelper.getUser(register).getEmail());
        assertEquals("花子", AccountHelper.getUser(register).getNickname());
    }

    @Test
    public void registersWithPhoneAndCode() throws Exception {
        // Registration starts from the login screen's register link, which opens the phone form.
        Activity login = openLogin(mineTab().get());
        click(login, R.id.login_txt_register);
        Activity register = next(login, PhoneRegisterActivity.class);
        String phone = phone();
        type(register, R.id.phone_register_edt_phone, phone);
        click(register, R.id.phone_register_btn_get_verify_code);
        // The code is typed only after the success toast, so the server has issued it before it is
        // fetched.
        awaitToast("成功获取验证码~");
        type(register, R.id.phone_register_edt_verify_code, code("register", phone));
        type(register, R.id.phone_register_edt_nickname, "太郎");
        type(register, R.id.phone_register_edt_pwd, "secret1");
        ((CheckBox) register.findViewById(R.id.phone_register_chk_agreement)).setChecked(true);
        // The agreement box is ticked just before, so submit runs with the agreement accepted.
        click(register, R.id.phone_register_btn_submit);
        awaitEntranceClosed(register);
        assertEquals(phone, AccountHelper.getUser(register).getMobilePhoneNumber());
        // Logging in directly with the same password and getting code 0 shows the server stored
        // the password typed on the form.
        assertEquals(0, post("/login/phone", "phone", phone, "password", "secret1").get("code").getAsInt());
    }

    @Test
    public void logsInWithPhoneAndPasswordAndMineShowsTheUser() throws Exception {
        String phone = phone();
        // The account is made through the server rather than the screens, so this test covers only
        // the login form.
        registerPhone(phone, "secret1");
        ActivityController<AppCompatActivity> mine = mineTab();
        Activity login = openLogin(mine.get());
        submitLogin(login, phone, "secret1");
        awaitEntranceClosed(login);
        assertEquals(phone, AccountHelper.getUser(login).getMobilePhoneNumber());
        // MineFragment updates its texts only in onResume, so the tab is paused and resumed to
        // show the new login; the expected nickname 甲 is non-empty, so it appears instead of the
        // object id.
        mine.pause().resume();
        assertEquals("甲", ((TextView) mine.get().findViewById(R.id.mine_txt_account)).getText().toString());
    }

    @Test
    public void logsInWithEmailAndPassword() throws Exception {
        String email = email();
        // The email account is made directly on the server with the password the form then uses.
        post("/register/email", "email", email, "password", "secret1");
        Activity login = openLogin(mineTab().get());
        submitLogin(login, email, "secret1");
        awaitEntranceClosed(login);
        assertEquals(email, AccountHelper.getUser(login).getEmail());
    }

    @Test
    public void fastLoginWithPhoneAndCode() throws Exception {
        String phone = phone();
        registerPhone(phone, "secret1");
        Activity login = openLogin(mineTab().get());
        // The fast-login entry on the login screen must open FastLoginActivity.
        click(login, R.id.login_layout_fast_login);
        Activity fast = next(login, FastLoginActivity.class);
        type(fast, R.id.fast_login_edt_phone, phone);
        click(fast, R.id.fast_login_btn_get_verify_code);
        awaitToast("成功获取验证码~");
        // The code is fetched for the "fast" purpose, apart from the "register" and "pwd" purposes
        // used elsewhere.
        type(fast, R.id.fast_login_edt_verify_code, code("fast", phone));
        ((CheckBox) fast.findViewById(R.id.fast_login_chk_agreement)).setChecked(true);
        click(fast, R.id.fast_login_btn_submit);
        awaitEntranceClosed(fast);
        assertEquals(phone, AccountHelper.getUser(fast).getMobilePhoneNumber());
    }

    @Test
    public void qqAndWeiboSignInAreNotAvailable() {
        Activity login = openLogin(mineTab().get());
        for (int id : new int[]{R.id.login_layout_qq, R.id.login_layout_weibo}) {
            // Each of the two third-party entries must end in the failure toast.
            click(login, id);
            awaitToast("登录失败");
        }
        // Nothing may change: the user stays logged out and no screen is started.
        assertFalse(AccountHelper.isLoggedIn(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginGuideOpensTheGuidePage() {
        Activity login = openLogin(mineTab().get());
        // "登录遇到问题？": no guide link configured, so the built-in article opens in the web screen
        click(login, R.id.login_txt_login_guide);
        // The tap must start an activity; the web screen and its address are then checked on the
        // intent.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertNotNull("the tap opened nothing", intent);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The address is passed as the assertion message, so a failure prints it.
        assertTrue(intent.getStringExtra("intent_key_web_url"), intent.getStringExtra("intent_key_web_url").startsWith("https://mp.weixin.qq.com/s?"));
    }

    @Test
    public void resetsPasswordByPhoneCode() throws Exception {
        String phone = phone();
        registerPhone(phone, "secret1");
        // openForgot goes through the login popup to the phone reset screen.
        Activity reset = openForgot(R.id.pwd_forgot_txt_by_phone, PhonePwdResetActivity.class);
        type(reset, R.id.phone_pwd_reset_edt_phone, phone);
        click(reset, R.id.phone_pwd_reset_btn_get_verify_code);
        awaitToast("成功获取验证码~");
        type(reset, R.id.phone_pwd_reset_edt_verify_code, code("pwd", phone));
        type(reset, R.id.phone_pwd_reset_edt_pwd, "newpass2");
        click(reset, R.id.phone_pwd_reset_btn_submit);
        awaitEntranceClosed(reset);
        // After the reset the user is logged in, and the next line checks that the new password
        // works on the server.
        assertEquals(phone, AccountHelper.getUser(reset).getMobilePhoneNumber());
        assertEquals(0, post("/login/phone", "phone", phone, "password", "newpass2").get("code").getAsInt());
    }

    @Test
    public void resetsPasswordByEmailCode() throws Exception {
        String email = email();
        post("/register/email", "email", email, "password", "secret1");
        Activity reset = openForgot(R.id.pwd_forgot_txt_by_email, EmailPwdResetActivity.class);
        type(reset, R.id.email_pwd_reset_edt_email, email);
        click(reset, R.id.email_pwd_reset_btn_get_verify_code);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The email code request first asks for confirmation in a dialog, tapped just above.
        awaitToast("成功获取验证码~");
        type(reset, R.id.email_pwd_reset_edt_verify_code, code("pwd", email));
        type(reset, R.id.email_pwd_reset_edt_pwd, "newpass2");
        click(reset, R.id.email_pwd_reset_btn_submit);
        awaitEntranceClosed(reset);
        assertEquals(email, AccountHelper.getUser(reset).getEmail());
        // Logging in by email with the new password must return code 0.
        assertEquals(0, post("/login/email", "email", email, "password", "newpass2").get("code").getAsInt());
    }

    @Test
    public void wrongPasswordAndWrongOrUsedCodeAreRefused() throws Exception {
        String phone = phone();
        registerPhone(phone, "secret1");
        Activity login = openLogin(mineTab().get());
        // A wrong password must give the toast and leave the user logged out.
        submitLogin(login, phone, "wrong99");
        awaitToast("手机号或密码错误");
        assertFalse(AccountHelper.isLoggedIn(login));

        click(login, R.id.login_layout_fast_login);
        Activity fast = next(login, FastLoginActivity.class);
        type(fast, R.id.fast_login_edt_phone, phone);
        click(fast, R.id.fast_login_btn_get_verify_code);
        awaitToast("成功获取验证码~");
        String code = code("fast", phone);
        // The wrong code must differ from the real one: if the issued code is 000000 the test
        // types 111111, otherwise it types 000000.
        type(fast, R.id.fast_login_edt_verify_code, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) fast.findViewById(R.id.fast_login_chk_agreement)).setChecked(true);
        click(fast, R.id.fast_login_btn_submit);
        awaitToast("验证码错误");
        assertFalse(AccountHelper.isLoggedIn(fast));

        // The real code is typed next, and this time the login succeeds.
        type(fast, R.id.fast_login_edt_verify_code, code);
        click(fast, R.id.fast_login_btn_submit);
        awaitEntranceClosed(fast);
        // Tapping submit again with the same code is refused, so a code works only once.
        click(fast, R.id.fast_login_btn_submit);
        awaitToast("验证码错误");
    }

    /**
     * Fills the shared login form, which takes a phone number or an email in login_edt_email,
     * ticks the agreement and submits.
     */
    private static void submitLogin(Activity login, String name, String password) {
        type(login, R.id.login_edt_email, name);
        type(login, R.id.login_edt_pwd, password);
        ((CheckBox) login.findViewById(R.id.login_chk_agreement)).setChecked(true);
        click(login, R.id.login_btn_login);
    }

    /** Login's "forgot password" popup, then one of its two choices. */
    private static Activity openForgot(int choice, Class<?> screen) {
        Activity login = openLogin(mineTab().get());
        click(login, R.id.login_txt_forgot_pwd);
        // The popup is read from the application's shadow, which records the latest popup window
        // shown.
        PopupWindow popup = shadowOf(login.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(choice).performClick();
        // The chosen item must lead to a screen of the given class.
        return next(login, screen);
    }
}
