/*
 * Exercises the profile screen UserInfoActivity through Robolectric against the local test server.
 * It covers showing and copying the user id, changing the nickname, binding an email, binding and
 * then changing a phone, picking, cropping and uploading an avatar, refused and undone third-party
 * bindings, logout, account removal and a refused token. Each test first logs in through
 * InfoTestSupport, then opens the profile directly with open or from the main screen. It taps
 * views by id and uses await to wait for toasts, finishing screens or changes to the current user,
 * which me reads from MyUser.
 */
package com.alsania.base.account.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.InfoTestSupport.await;
import static testutil.InfoTestSupport.code;
import static testutil.InfoTestSupport.opened;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alsania.base.account.common.ApiUrls;
import com.alsania.base.account.common.LogoutDialogActivity;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserSessionManager;
import com.alsania.base.photowall.PhotoWallActivity;
import com.kakajapan.word.R;
import com.selverel.cookbook.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testutil.InfoTestSupport;

/** The profile screen's jobs, from the Mine tab's account entry, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    private static MyUser me() {
        // Read again on each call, so it reflects changes made after the test began.
        return MyUser.getCurrentUser();
    }

    private static UserInfoActivity open() {
        // setup runs the lifecycle through resume, so the screen has loaded the current user
        // before any tap.
        return Robolectric.buildActivity(UserInfoActivity.class).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a button of the latest dialog (also one whose hidden text leaves it not shown). */
    private static void answer(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Idling the main looper runs the work the button posted, so callers can assert right
        // after without await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabOpensProfileThatShowsUserAndCopiesId() throws Exception {
        MyUser user = InfoTestSupport.loginPhoneUser();
        // The main screen starts with a logged-in user; page 3 of main_pager holds the Mine tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_pager)).setCurrentItem(3);
        // The Mine page's views may appear only after setCurrentItem, so the test waits for the
        // account entry.
        await(() -> main.findViewById(R.id.mine_txt_account) != null);
        // For a logged-in user the account entry goes through AccountHelper.openAccount to
        // UserInfoActivity.
        tap(main, R.id.mine_txt_account);
        UserInfoActivity info = opened(main, UserInfoActivity.class);
        assertEquals(user.getObjectId(), shown(info, R.id.user_info_txt_user_id));
        // 资料 is the nickname expected for the user that loginPhoneUser makes.
        assertEquals("资料", shown(info, R.id.user_info_txt_nickname));
        assertEquals(user.getMobilePhoneNumber(), shown(info, R.id.user_info_txt_phone));
        tap(info, R.id.user_info_txt_copy);
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button must put the object id on the clipboard.
        assertEquals(user.getObjectId(), clipboard.getText().toString());
    }

    @Test
    public void nicknameTapChangesNickname() throws Exception {
        InfoTestSupport.loginPhoneUser();
        UserInfoActivity info = open();
        tap(info, R.id.user_info_txt_nickname);
        NicknameEditActivity edit = opened(info, NicknameEditActivity.class);
        // The nickname screen's field and button carry the pwd_forgot ids.
        type(edit, R.id.pwd_forgot_edt_email, "新昵称");
        tap(edit, R.id.pwd_forgot_btn_find_pwd);
        // The screen finishes once the change has gone through, so waiting on isFinishing orders
        // the check after it.
        await(edit::isFinishing);
        assertEquals("新昵称", me().getNickname());
    }

    @Test
    public void emailIsBoundWithCodeFromServer() throws Exception {
        InfoTestSupport.loginPhoneUser();
        // nanoTime keeps the address unique across runs against the same server.
        String email = "bind" + System.nanoTime() + "@example.com";
        UserInfoActivity info = open();
        tap(info, R.id.user_info_txt_email_verify);
        EmailEditActivity edit = opened(info, EmailEditActivity.class);
        type(edit, R.id.email_edit_edt_email, email);
        tap(edit, R.id.email_edit_btn_get_verify_code);
        // A confirmation dialog comes before the email code is sent.
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> "成功获取验证码~".equals(ShadowToast.getTextOfLatestToast()));
        // The code is fetched for the "email" purpose and this address.
        type(edit, R.id.email_edit_edt_verify_code, code("email", email));
        tap(edit, R.id.email_edit_btn_submit);
        await(edit::isFinishing);
        assertEquals(email, me().getEmail());
    }

    /** An email user binds a phone (PhoneActivity), then changes it (PhoneEditActivity): wrong old number, wrong code. */
    @Test
    public void phoneIsBoundThenChangedWithCodes() throws Exception {
        // The user starts with an email only, so the first tap opens PhoneActivity to bind; once a
        // phone is bound, the same entry opens PhoneEditActivity.
        InfoTestSupport.loginEmailUser();
        String phone = InfoTestSupport.freshPhone();
        UserInfoActivity info = open();
        tap(info, R.id.user_info_txt_phone_verify);
        PhoneActivity bind = opened(info, PhoneActivity.class);
        type(bind, R.id.phone_edt_phone, phone);
        tap(bind, R.id.phone_btn_get_verify_code);
        await(() -> "成功获取验证码~".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.phone_edt_verify_code, code("phone", phone));
        tap(bind, R.id.phone_btn_submit);
        await(bind::isFinishing);
        assertEquals(phone, me().getMobilePhoneNumber());

        String newPhone = InfoTestSupport.freshPhone();
        tap(info, R.id.user_info_txt_phone_verify);
        PhoneEditActivity edit = opened(info, PhoneEditActivity.class);
        // The old-number field gets the new number, which does not match the bound one, so the
        // code request is refused at once with a toast and the assert follows without waiting.
        type(edit, R.id.phone_edt_old_phone, newPhone);
        type(edit, R.id.phone_edt_phone, newPhone);
        tap(edit, R.id.phone_btn_get_verify_code);
        assertEquals("请输入正确的原手机号", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.phone_edt_old_phone, phone);
        tap(edit, R.id.phone_btn_get_verify_code);
        await(() -> "成功获取验证码~".equals(ShadowToast.getTextOfLatestToast()));
        // The code is issued for the new number, not the old one.
        String code = code("phone", newPhone);
        // A wrong code is made by changing the first digit: 123456 becomes 223456, and 523456
        // becomes 123456.
        type(edit, R.id.phone_edt_verify_code, code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        tap(edit, R.id.phone_btn_submit);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the bound phone is still the first one.
        assertEquals(phone, me().getMobilePhoneNumber());
        type(edit, R.id.phone_edt_verify_code, code);
        tap(edit, R.id.phone_btn_submit);
        await(edit::isFinishing);
        // The right code switches the user to the new number.
        assertEquals(newPhone, me().getMobilePhoneNumber());
    }

    /** Avatar: photo wall pick, the crop answered as the system's crop screen would, upload through COS, bind. */
    @Test
    public void avatarIsPickedCroppedUploadedAndBound() throws Exception {
        InfoTestSupport.loginPhoneUser();
        // A temp file with three bytes acts as the picked photo; its content differs from the
        // bytes the crop step writes.
        File picture = File.createTempFile("photo", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        UserInfoActivity info = open();
        tap(info, R.id.user_info_img_user_icon);
        // The photo wall was started for a result; its intent is kept to run the wall and to hand
        // back its answer.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // The phone's media store holds one picture.
        MatrixCursor photos = new MatrixCursor(new String[]{"_id", "_data", "bucket_display_name", "mime_type"});
        photos.addRow(new Object[]{1, picture.getPath(), "Camera", "image/png"});
        // Registered under the media authority, so the wall's query for pictures gets this one-row
        // cursor.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return photos; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        ActivityController<PhotoWallActivity> wall = Robolectric.buildActivity(PhotoWallActivity.class, pick).setup();
        // Waits until the wall has listed the picture.
        await(() -> wall.get().findViewById(R.id.photo_wall_img_image) != null);
        ((View) wall.get().findViewById(R.id.photo_wall_img_image).getParent()).performClick();
        // Tapping the picture's parent view picks it and must finish the wall.
        assertTrue(wall.get().isFinishing());
        // The wall's result reaches the profile as onActivityResult would, with the wall's own
        // code and intent.
        shadowOf(info).receiveResult(pick, shadowOf(wall.get()).getResultCode(), shadowOf(wall.get()).getResultIntent());

        // The profile must then start the system crop action on the picked file.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picture.getPath(), crop.getData().getPath());
        // EXTRA_OUTPUT names the file the crop would write; the test writes four bytes there
        // itself.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(cropped.toPath(), new byte[]{9, 8, 7, 6});
        // The crop answers RESULT_OK with an empty intent; parseCropResult returns the stored
        // output address, not the intent's data.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waits until the upload has finished and the user's icon address is set.
        await(() -> me().getUserIcon() != null && !me().getUserIcon().isEmpty());
        byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(me().getUserIcon()).build()).execute().body().bytes();
        // The stored bytes must be the cropped file's 9, 8, 7, 6 and not the original 1, 2, 3.
        assertTrue(Arrays.equals(new byte[]{9, 8, 7, 6}, stored));
    }

    /** Binding goes to the sign-in stand-in, which answers not available; a bound WeChat is unbound. */
    @Test
    public void bindIsRefusedBySignInAndWeixinIsUnbound() throws Exception {
        MyUser user = InfoTestSupport.loginPhoneUser();
        // The test's own setup: WeChat bound on the server (the bind body's platform key is the code's "").
        InfoTestSupport.save(InfoTestSupport.post(ApiUrls.getBindUrl() + user.getObjectId(), user.getSessionToken(),
                Map.of("openid", "wx-" + user.getObjectId(), "", "weixin")));
        // Precondition: the saved session sees weixin as bound before the profile opens.
        assertTrue(UserSessionManager.getInstance().isWeixinBound());
        UserInfoActivity info = open();
        // The count is taken before the tap, so any new toast, whatever its text, marks the
        // refused weibo bind.
        int toasts = ShadowToast.shownToastCount();
        tap(info, R.id.user_info_txt_weibo);
        await(() -> ShadowToast.shownToastCount() > toasts);
        // The refusal leaves weibo unbound.
        assertFalse(UserSessionManager.getInstance().isWeiboBound());

        tap(info, R.id.user_info_txt_weixin);
        // Unbinding asks for confirmation first.
        answer(DialogInterface.BUTTON_POSITIVE);
        await(() -> "解绑微信成功~".equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, weixin is no longer bound.
        assertFalse(UserSessionManager.getInstance().isWeixinBound());
    }

    @Test
    public void logoutEndsSession() throws Exception {
        InfoTestSupport.loginPhoneUser();
        UserInfoActivity info = open();
        tap(info, R.id.user_info_layout_logout);
        // answer idles the looper, so logout has run by the next line without await.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        // Logging out also closes the profile.
        assertTrue(info.isFinishing());
    }

    @Test
    public void logoffRemovesAccountOnServer() throws Exception {
        MyUser user = InfoTestSupport.loginPhoneUser();
        UserInfoActivity info = open();
        tap(info, R.id.user_info_layout_logoff);
        // Account removal needs two confirmations, one dialog after the other.
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        await(info::isFinishing);
        assertEquals("账号注销成功~", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        // Logging in with the old number and password now fails, so the account is gone on the
        // server and not only logged out locally.
        assertEquals("手机号或密码错误", InfoTestSupport.post(ApiUrls.getPhoneLoginUrl(), null,
                Map.of("phone", user.getMobilePhoneNumber(), "password", InfoTestSupport.PASSWORD)).get("message").getAsString());
    }

    /** A token the server no longer takes (the user logged in elsewhere): main screen and profile ask to log out. */
    @Test
    public void refusedTokenShowsLogoutDialog() throws Exception {
        MyUser user = InfoTestSupport.loginPhoneUser();
        // Logging in again directly on the server, as another device would, leaves the app holding
        // a token the server no longer takes.
        InfoTestSupport.post(ApiUrls.getPhoneLoginUrl(), null, Map.of("phone", user.getMobilePhoneNumber(), "password", InfoTestSupport.PASSWORD));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen must open the logout dialog by itself.
        opened(main, LogoutDialogActivity.class);
        // The profile, opened again directly, must open the logout dialog as well.
        LogoutDialogActivity dialog = opened(open(), LogoutDialogActivity.class);
        assertEquals("登录已过期，请重新登录~", shown(dialog, R.id.logout_txt_title));
        tap(dialog, R.id.logout_btn_submit);
        // Submitting the dialog logs out and closes it.
        assertFalse(UserSessionManager.getInstance().isLoggedIn());
        assertTrue(dialog.isFinishing());
    }
}
