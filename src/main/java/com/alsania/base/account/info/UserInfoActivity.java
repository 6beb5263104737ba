/*
 * Shows and edits the signed-in user's profile: avatar, nickname, VIP description, email, phone,
 * user ID and links to SINA, QQ and WEIXIN accounts. onCreate finds the views and registers a
 * listener with AccountHelper, and that listener repaints the screen through refreshUserInfo.
 * onResume repaints again each time the screen returns, or closes it when nobody is logged in.
 * onClick sends each tapped view to a dialog, another activity or a server call. Calls that change
 * the user send the session token as a Bearer header, then store the returned MyUser through
 * UserSessionManager.updateUser before repainting.
 */
package com.alsania.base.account.info;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alsania.base.account.common.ApiUrls;
import com.alsania.base.account.common.LogoutDialogActivity;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserRequests;
import com.alsania.base.account.common.UserSessionManager;
import com.alsania.base.common.view.MyProgressDialog;
import com.alsania.base.theme.ThemeUtils;
import com.alsania.base.upload.TencentCosParams;
import com.alsania.base.upload.CosUploader;

import lib.core.app.R;
import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.DensityUtils;
import app.util.ToastUtil;
import image.loader.ImageLoader;
import com.selverel.cookbook.common.utils.CropCircleTransformation;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import photo.picker.PhotoPicker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import rx.Subscriber;

/**
 * 账号资料
 */
public class UserInfoActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Found once in findViews and rewritten by each refreshUserInfo call, so they must not be
     * touched before setupViews has run in onCreate.
     */
    private ImageView userIconView;
    private TextView nicknameText;
    private TextView vipText;
    private TextView emailText;
    private TextView phoneText;
    private TextView weiboText;
    private TextView qqText;
    private TextView weixinText;
    private TextView phoneVerifyText;
    private TextView emailVerifyText;
    private TextView userIdText;

    /**
     * Created lazily by the first startOauth call and null until then, which is why
     * onActivityResult checks it before forwarding results.
     */
    private UMShareAPI shareApi;

    /**
     * Receives the outcome of doOauthVerify started in startOauth. Only onComplete goes on to bind
     * an account; error and cancel just show a toast, and onStart does nothing.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The map holds the platform's auth fields, such as uid or openid and access_token,
            // which bindThirdParty turns into the server bind request.
            bindThirdParty(share_media, map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupViews looks up views. setupViews must also run before
        // loadUserInfo, because the listener's success path calls refreshUserInfo, which writes
        // into those views.
        setContentView(R.layout.activity_user_info);
        setupViews();
        loadUserInfo();
    }

    private void setupViews() {
        setupToolbar();

        findViews();
    }

    /**
     * First of two confirmations for deleting the account. Its positive button opens
     * showLogoffConfirm, whose positive button calls logoffAccount, so the server call happens
     * only after two affirmative taps.
     */
    private void showLogoffHint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("如果您需要注销账号，请点击下一步～");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLogoffConfirm();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Deletes the account on the server and returns silently when no user is logged in. A
     * non-cancelable dialog stays up while the POST to the logoff URL plus the user's objectId is
     * pending. On success the user is logged out locally and the screen closes. On failure the
     * dialog is dismissed and the server message is shown, leaving the user signed in.
     */
    private void logoffAccount() {
        final MyUser user = AccountHelper.getUser(this);
        if (user == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("正在注销，请稍后...");
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();
        Map<String, String> header = new HashMap<>();
        // The same Bearer header form is built for every authenticated request in this activity,
        // always from the session token of the user read just before.
        header.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.getLogoffUrl() + user.getObjectId(), header, null,
                new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        dialog.dismiss();
                        ToastUtil.showToast(UserInfoActivity.this, "账号注销成功~");
                        AccountHelper.logout(UserInfoActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailed(ApiResult result) {
                        dialog.dismiss();
                        ToastUtil.showToast(UserInfoActivity.this, result.getMessage());
                    }
                });
    }

    /**
     * Second confirmation step. The negative button passes a null listener, so it only dismisses
     * the dialog.
     */
    private void showLogoffConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.logoff));
        builder.setMessage(getResources().getString(R.string.logoff_msg));
        builder.setPositiveButton(getResources().getString(R.string.confirm_logoff), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoffAccount();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Logging out is purely local: AccountHelper.logout and finish, with no server request.
     */
    private void showLogoutConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.logout));
        builder.setMessage(getResources().getString(R.string.confirm_logout));
        builder.setPositiveButton(getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AccountHelper.logout(UserInfoActivity.this);
                        finish();
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Users who already have a phone number go to PhoneEditActivity.start6. Users without one go
     * to PhoneActivity to add a number.
     */
    private void startPhoneVerify() {
        MyUser user = AccountHelper.getUser(this);
        if (!TextUtils.isEmpty(user.getMobilePhoneNumber())) {
            PhoneEditActivity.start6(this);
        } else {
            PhoneActivity.start(this);
        }
    }

    /**
     * Repaints every field from AccountHelper.getUser and the bound flags in UserSessionManager.
     * It is called from onResume and after each successful server update, so the screen follows
     * the latest stored user.
     */
    private void refreshUserInfo() {
        MyUser user = AccountHelper.getUser(this);
        userIdText.setText(user.getObjectId());
        String userIcon = user.getUserIcon();

        // The user's own icon wins over the third-party icon. For example, an empty userIcon with
        // a set thirdUserIcon loads the third-party image, and if both are empty the default
        // drawable is used.
        String avatar = TextUtils.isEmpty(userIcon) ? user.getThirdUserIcon() : userIcon;

        if (TextUtils.isEmpty(avatar)) {
            userIconView.setImageResource(R.drawable.ic_user_icon_default);
        } else {
            // Both target sizes are 30dp converted to pixels for the current density, so the image
            // is square before the circle crop.
            ImageLoader.loadTransformed(this, userIconView, avatar, DensityUtils.dp2px(this, 30.0F), DensityUtils.dp2px(this, 30.0F), new CropCircleTransformation());
        }

        nicknameText.setText(TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname());
        vipText.setText(AccountHelper.getVipDescription(this));

        emailText.setText(user.getEmail());
        if (!TextUtils.isEmpty(user.getEmail())) {
            emailVerifyText.setText("");
        } else {
            emailVerifyText.setText("");
        }
        if (!TextUtils.isEmpty(user.getMobilePhoneNumber())) {
            phoneText.setText(user.getMobilePhoneNumber());
            phoneVerifyText.setText("");
        } else {
            phoneText.setText("");
            phoneVerifyText.setText("");
        }
        // Linked platforms are drawn in the secondary text color and unlinked ones in the theme's
        // primary color, so the unlinked entries stand out as tappable actions.
        int primaryColor = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        int secondaryTextColor = getResources().getColor(R.color.secondary_text);
        if (UserSessionManager.getInstance().isWeiboBound()) {
            weiboText.setText("");
            weiboText.setTextColor(secondaryTextColor);
        } else {
            weiboText.setText("");
            weiboText.setTextColor(primaryColor);
        }
        if (UserSessionManager.getInstance().isWeixinBound()) {
            weixinText.setText("");
            weixinText.setTextColor(secondaryTextColor);
        } else {
            weixinText.setText("");
            weixinText.setTextColor(primaryColor);
        }
        if (UserSessionManager.getInstance().isQqBound()) {
            qqText.setText("");
            qqText.setTextColor(secondaryTextColor);
        } else {
            qqText.setText("");
            qqText.setTextColor(primaryColor);
        }
    }

    /**
     * Shown after a successful WEIXIN unbind. It cannot be cancelled by tapping outside, and its
     * single button has a null listener, so pressing it only dismisses it.
     */
    private void showPasswordHint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setCancelable(false);
        builder.setMessage("解绑微信后，如果你未设置登录密码，请使用登录页面中的忘记密码功能进行密码设置~");
        builder.setPositiveButton("", null);
        builder.show();
    }

    /**
     * Non-cancelable warning before unbinding. Only the positive button goes on to unbindWeixin;
     * the negative one just closes the dialog.
     */
    private void showUnbindWeixinWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setCancelable(false);
        builder.setMessage("解绑微信后，如果用该微信重新登录将是一个新帐号，请谨慎进行解绑操作~");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unbindWeixin();
            }
        });
        builder.setNegativeButton("", null);
        builder.show();
    }

    /**
     * POSTs to the unbind URL plus the user's objectId and returns early when nobody is logged in.
     * The server answers with the updated MyUser, which replaces the stored session user.
     */
    private void unbindWeixin() {
        final MyUser user = AccountHelper.getUser(this);
        if (user == null) {
            return;
        }
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.getUnbindWeixinUrl() + user.getObjectId(), header, null,
                new ResultCallback<MyUser>() {
                    @Override
                    public void onSuccess(MyUser myUser) {
                        // The user is stored before the isFinishing check, so the session reflects
                        // the unbind even if the screen closed while the request was pending; only
                        // UI work is skipped then.
                        UserSessionManager.getInstance().updateUser(myUser);
                        if (isFinishing()) {
                            return;
                        }
                        refreshUserInfo();
                        ToastUtil.showToast(UserInfoActivity.this, "解绑微信成功~");
                        showPasswordHint();
                    }

                    @Override
                    public void onFailed(ApiResult result) {
                        if (isFinishing()) {
                            return;
                        }
                        ToastUtil.showToast(UserInfoActivity.this, result.getMessage());
                    }
                });
    }

    /**
     * Maps the OAuth result entries onto ThirdPartyAccount fields: uid or openid become the name,
     * access_token the key and expires_in the value. Other keys are ignored, and a missing key
     * leaves that field at its initial empty string. If both uid and openid are present, whichever
     * entry the map iterates last wins.
     */
    private MyUser.ThirdPartyAccount parseAuthInfo(SHARE_MEDIA share_media, Set<Map.Entry<String, String>> entrySet) {
        String name;
        String key;
        String value;
        String extra;
        name = "";
        key = "";
        value = "";
        extra = "";
        for (Map.Entry<String, String> entry : entrySet) {
            String info = entry.getValue();
            switch (entry.getKey()) {
                case "uid":
                    name = info;
                    break;
                case "openid":
                    name = info;
                    break;
                case "access_token":
                    key = info;
                    break;
                case "expires_in":
                    value = info;
                    break;
            }
        }
        // extra is chosen per platform; any platform other than these three keeps the initial
        // value.
        if (share_media.equals(SHARE_MEDIA.SINA)) {
            extra = "";
        } else if (share_media.equals(SHARE_MEDIA.QQ)) {
            extra = "";
        } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
            extra = "";
        }
        return new MyUser.ThirdPartyAccount(name, key, value, extra);
    }

    /**
     * Static entry point, so callers need only an Activity to open this screen.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * One handler serves three flows. OAuth results are forwarded to shareApi, a picked photo is
     * sent on to cropping, and a cropped photo is uploaded. A pick result returns right after
     * starting the crop, so the upload runs only on the later crop result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }

        Uri pickUri = PhotoPicker.parsePickResult(requestCode, resultCode, data);
        if (pickUri != null) {
            cropAvatar(pickUri);
            return;
        }

        Uri photoUri = PhotoPicker.parseCropResult(requestCode, resultCode, data);
        if (photoUri == null) {
            return;
        }
        // Upload needs a logged-in user and a non-empty file path; otherwise the result is dropped
        // with no message.
        final MyUser user = AccountHelper.getUser(this);
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(photoUri.getPath())) {
            return;
        }
        // The non-cancelable progress dialog is dismissed on every exit: sign failure, upload
        // failure, empty upload uri, and binding success or failure.
        final MyProgressDialog progressDialog = new MyProgressDialog(UserInfoActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在上传头像，请稍候~");
        progressDialog.show();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        // The server signs the upload first. The request path adds the user's objectId and a fresh
        // random UUID, so each attempt asks for a different path.
        new ApiClient<TencentCosParams>().requestObject(ApiUrls.getUploadSignUrl() + user.getObjectId() + "/" + UUID.randomUUID(),
                headers, null, TencentCosParams.class)
                .subscribe(new Subscriber<TencentCosParams>() {
                    @Override
                    public void onError(Throwable error) {
                        progressDialog.dismiss();
                        Toast.makeText(UserInfoActivity.this, R.string.user_icon_change_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(TencentCosParams params) {
                        // Uploads the cropped file with the signed parameters. The callback's uri
                        // is then checked, and an empty uri counts as a failed change.
                        CosUploader.upload(UserInfoActivity.this, new File(photoUri.getPath()), params,
                                new CosUploader.UploadCallback() {
                                    @Override
                                    public void onSuccess(final String uri) {
                                        if (TextUtils.isEmpty(uri)) {
                                            progressDialog.dismiss();
                                            Toast.makeText(UserInfoActivity.this, R.string.user_icon_change_fail, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The uploaded uri is sent to the server through
                                            // requestBinding. Only after the server accepts it is
                                            // the new user stored and the avatar reloaded at the
                                            // same 30dp circle size as in refreshUserInfo.
                                            AccountHelper.requestBinding(UserInfoActivity.this, uri, new ResultCallback<MyUser>() {
                                                @Override
                                                public void onSuccess(MyUser myUser) {
                                                    progressDialog.dismiss();
                                                    UserSessionManager.getInstance().updateUser(myUser);
                                                    ImageLoader.loadTransformed(UserInfoActivity.this,
                                                            userIconView, uri, DensityUtils.dp2px(UserInfoActivity.this, 30.0F),
                                                            DensityUtils.dp2px(UserInfoActivity.this, 30.0F), new CropCircleTransformation());
                                                    Toast.makeText(UserInfoActivity.this, R.string.user_icon_change_success, Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onFailed(ApiResult result) {
                                                    progressDialog.dismiss();
                                                    Toast.makeText(UserInfoActivity.this, R.string.user_icon_change_fail, Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void onFailure() {
                                        progressDialog.dismiss();
                                        Toast.makeText(UserInfoActivity.this, R.string.user_icon_change_fail, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    // Nothing to do here; every outcome is already handled in onNext or onError.
                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * The crop output always goes to the same file in the cache directory, so each crop overwrites
     * the previous one before it is uploaded.
     */
    private void cropAvatar(Uri uri) {
        Uri destination = Uri.parse("file://" + getCacheDir() + "/destination.webp");
        PhotoPicker.startCrop(this, uri, destination);
    }

    /**
     * The API object is created once and reused. The result of doOauthVerify reaches authListener,
     * and this activity forwards its onActivityResult calls to shareApi.
     */
    private void startOauth(SHARE_MEDIA platform) {
        if (shareApi == null) {
            shareApi = UMShareAPI.get(this);
        }
        shareApi.doOauthVerify(this, platform, authListener);
    }

    /**
     * Builds the bind request body from parseAuthInfo and POSTs it to the bind URL plus the user's
     * objectId. The returned MyUser is stored even if the screen is finishing; the repaint and the
     * failure toast are skipped in that case.
     */
    private void bindThirdParty(SHARE_MEDIA share_media, Map<String, String> map) {
        MyUser.ThirdPartyAccount account = parseAuthInfo(share_media, map.entrySet());
        Map<String, String> body = new HashMap<>();
        body.put("openid", account.getName());
        body.put("token", account.getKey());
        body.put("expires", account.getValue());
        body.put("", account.getExtra());
        Map<String, String> header = new HashMap<>();
        MyUser user = AccountHelper.getUser(getApplicationContext());
        header.put("Authorization", "Bearer " + user.getSessionToken());
        ApiClient.postJson(ApiUrls.getBindUrl() + user.getObjectId(), header, body, new ResultCallback<MyUser>() {
            @Override
            public void onSuccess(MyUser myUser) {
                UserSessionManager.getInstance().updateUser(myUser);
                if (isFinishing()) {
                    return;
                }
                refreshUserInfo();
            }

            @Override
            public void onFailed(ApiResult result) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToast(getApplicationContext(), result.getMessage());
            }
        });
    }

    /**
     * msg is spliced into the message text, so callers pass the action being attempted. The
     * positive button opens PhoneActivity to add a number.
     */
    private void showBindPhoneDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        builder.setMessage("为了你的帐号安全，" + msg + "前需要绑定手机号~");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PhoneActivity.start(UserInfoActivity.this);
            }
        });
        builder.setNegativeButton("", null);
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id. Only views given this listener in findViews can reach here, so a
        // new clickable row needs both a listener and a branch.
        int vid = v.getId();
        if (vid == R.id.user_info_img_user_icon) {
            PhotoPicker.openPhotoWall(this);
        } else if (vid == R.id.user_info_txt_nickname) {
            startActivity(new Intent(this, NicknameEditActivity.class));
        } else if (vid == R.id.user_info_txt_email_verify) {
            // 邮箱验证
            bindEmail();
        } else if (vid == R.id.user_info_txt_phone_verify) {
            // 手机验证
            startPhoneVerify();
        } else if (vid == R.id.user_info_txt_weibo) {
            // 微博
            bindWeibo();
        } else if (vid == R.id.user_info_layout_logout) {
            // 退出登录
            showLogoutConfirm();
        } else if (vid == R.id.user_info_txt_copy) {
            copyUserId();
        } else if (vid == R.id.user_info_txt_weixin) {
            // 微信
            bindWeixin();
        } else if (vid == R.id.user_info_txt_qq) {
            // qq
            bindQq();
        } else if (vid == R.id.user_info_layout_logoff) {
            showLogoffHint();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reads the stored user again each time the screen comes to the front. If no user is
        // logged in any more, the screen closes instead of painting stale data.
        if (AccountHelper.isLoggedIn(this)) {
            refreshUserInfo();
        } else {
            finish();
        }
    }

    /**
     * A linked QQ only shows a toast. There is no unbind path for QQ or SINA here; only WEIXIN can
     * be unbound.
     */
    private void bindQq() {
        if (UserSessionManager.getInstance().isQqBound()) {
            ToastUtil.showToast(this, "");
        } else {
            startOauth(SHARE_MEDIA.QQ);
        }
    }

    private void bindWeibo() {
        if (UserSessionManager.getInstance().isWeiboBound()) {
            ToastUtil.showToast(this, "已绑定微博帐号~");
        } else {
            startOauth(SHARE_MEDIA.SINA);
        }
    }

    private void bindWeixin() {
        // Both binding and unbinding WEIXIN require a phone number. With a phone and WEIXIN
        // linked, the unbind warning is shown; with a phone and WEIXIN unlinked, OAuth starts;
        // without a phone, showBindPhoneDialog is shown either way.
        boolean phoneBound = !TextUtils.isEmpty(AccountHelper.getUser(this).getMobilePhoneNumber());
        boolean weixinBound = UserSessionManager.getInstance().isWeixinBound();
        if (phoneBound) {
            if (weixinBound) {
                showUnbindWeixinWarning();
            } else {
                startOauth(SHARE_MEDIA.WEIXIN);
            }
        } else {
            showBindPhoneDialog(weixinBound ? "" : "");
        }
    }

    /**
     * Copies whatever userIdText currently shows, which is the objectId last written by
     * refreshUserInfo.
     */
    private void copyUserId() {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(userIdText.getText());
        ToastUtil.showToast(this, "你的ID已复制到剪切板");
    }

    private void bindEmail() {
        MyUser user = AccountHelper.getUser(this);
        // Email editing also requires a phone number; emailBound only chooses the text passed to
        // the dialog.
        boolean phoneBound = !TextUtils.isEmpty(user.getMobilePhoneNumber());
        boolean emailBound = !TextUtils.isEmpty(user.getEmail());
        if (phoneBound) {
            EmailEditActivity.start(UserInfoActivity.this);
        } else {
            showBindPhoneDialog(emailBound ? "" : "");
        }
    }

    private void findViews() {
        // Only the views given this activity as listener here dispatch to onClick; the others are
        // display only.
        findViewById(R.id.user_info_layout_logout).setOnClickListener(this);
        findViewById(R.id.user_info_txt_copy).setOnClickListener(this);
        findViewById(R.id.user_info_layout_logoff).setOnClickListener(this);

        userIconView = findViewById(R.id.user_info_img_user_icon);
        userIconView.setOnClickListener(this);
        nicknameText = findViewById(R.id.user_info_txt_nickname);
        nicknameText.setOnClickListener(this);
        vipText = findViewById(R.id.user_info_txt_vip);
        TextView pointsText = findViewById(R.id.user_info_txt_points);
        emailText = findViewById(R.id.user_info_txt_email);
        weiboText = findViewById(R.id.user_info_txt_weibo);
        weiboText.setOnClickListener(this);
        weixinText = findViewById(R.id.user_info_txt_weixin);
        weixinText.setOnClickListener(this);
        qqText = findViewById(R.id.user_info_txt_qq);
        qqText.setOnClickListener(this);
        emailVerifyText = findViewById(R.id.user_info_txt_email_verify);
        emailVerifyText.setOnClickListener(this);
        userIdText = findViewById(R.id.user_info_txt_user_id);
        phoneVerifyText = findViewById(R.id.user_info_txt_phone_verify);
        phoneVerifyText.setOnClickListener(this);
        phoneText = findViewById(R.id.user_info_txt_phone);
    }

    /**
     * Registers a callback with AccountHelper. Success repaints the screen. Failure opens
     * LogoutDialogActivity with the server message unless the screen is already finishing.
     */
    private void loadUserInfo() {
        AccountHelper.addListener(getApplicationContext(), new UserRequests.UserCallback() {
            @Override
            public void onSuccess(MyUser myUser) {
                refreshUserInfo();
            }

            @Override
            public void onFailure(ApiResult result) {
                if (isFinishing()) {
                    return;
                }
                LogoutDialogActivity.start(UserInfoActivity.this, result.getMessage());
            }
        });
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.user_info_layout_toolbar);
        // The toolbar's navigation icon just closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
