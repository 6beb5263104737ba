/*
 * Signs a user in by one of several paths. The user can enter a phone number or email with a
 * password in one field, sign in with Weibo or QQ through the Umeng share SDK, or go to the
 * code-based fast login screen. The screen also opens phone registration, a forgot-password popup
 * and a login guide page. submitLogin checks the fields and the agreement box, then sends the
 * identifier to phone or email login, trying the phone check first. Social login starts with
 * doOauthVerify. Its result comes back through onActivityResult to authListener, which posts the
 * token fields that parseOauthResult pulled out to the third-party login endpoint. Each successful
 * path saves the returned user, warms the session and opens the account entrance screen.
 */
package com.alsania.base.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import com.github.yoojia.inputs.impl.EmailVerifier;
import com.github.yoojia.inputs.impl.MobileVerifier;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alsania.base.account.common.ApiUrls;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.account.common.UserSessionManager;
import com.alsania.base.account.entrance.AccountEntranceActivity;
import com.alsania.base.account.register.PhoneRegisterActivity;
import com.alsania.base.common.view.MyProgressDialog;
import com.alsania.base.theme.ThemeUtils;

import com.kakajapan.word.R;
import app.ThemedActivity;
import app.ViewIds;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.config.ConfigHelper;
import app.util.KeyboardUtils;
import app.util.ToastUtil;
import app.util.UniqueIdUtil;
import app.account.SessionWarmer;
import app.analytics.Analytics;
import com.selverel.cookbook.deeplink.LinkOpener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoginActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Created on the first social login. onActivityResult forwards results to it only once it
     * exists.
     */
    private UMShareAPI shareApi;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    private EditText emailEdit;
    private EditText passwordEdit;
    private AppCompatCheckBox agreementCheckBox;
    /**
     * Used only by the third-party path, and created once then reused on later attempts.
     */
    private MyProgressDialog progressDialog;
    /**
     * Set only by the third-party path. The phone and email logins do not block the back key.
     */
    private boolean loggingIn;

    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.login_toolbar_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = getString(R.string.login);
        toolbar.setTitle(title);
    }

    private void initUi(){
        initToolbar();
        initViews();
    }

    /**
     * Runs from authListener.onComplete with the key/value map the SDK returned. It shows
     * progress, builds the request from the parsed account and posts it.
     */
    private void loginWithThirdParty(SHARE_MEDIA media, Map<String,String> data){
        loggingIn = true;

        // The existing dialog is reused, so repeated social attempts don't pile up dialog
        // instances.
        if(progressDialog == null) {
            progressDialog = new MyProgressDialog(this);
        }

        progressDialog.setMessage(getString(R.string.being_logged_in));
        progressDialog.setCancelable(false);
        progressDialog.show();

        Set<Map.Entry<String,String>> values = data.entrySet();
        MyUser.ThirdPartyAccount account = parseOauthResult(media,values);

        Map<String,String> params = new HashMap<>();
        params.put("openid", account.getName());
        params.put("token", account.getKey());
        params.put("expires",account.getValue());
        params.put("snsType",account.getExtra());
        // Every login request sends the device id with the credentials.
        params.put("deviceId",UniqueIdUtil.getUniqueId(this));
        ApiClient.postJson(ApiUrls.getThirdLoginUrl(), null, params, new ResultCallback<MyUser>() {
            @Override
            public void onSuccess(MyUser myUser) {
                Map<String, String> attributs = new HashMap();
                attributs.put("loginType", "weixin");
                Analytics.onEvent(LoginActivity.this, "id_login_succ", attributs);

                UserSessionManager.getInstance().save(myUser);
                SessionWarmer.warmUpSession(LoginActivity.this);
                // The dialog is dismissed only after the user is saved and the session warming has
                // started.
                progressDialog.dismiss();

                // Clearing the flag before navigating lets the back key work again.
                loggingIn = false;
                // Only this path sets RESULT_OK for a caller that started this screen for a
                // result.
                setResult(RESULT_OK);

                Analytics.onProfileSignIn(account.getExtra(), myUser.getObjectId());

                AccountEntranceActivity.start(LoginActivity.this, 2);
            }

            @Override
            public void onFailed(ApiResult result) {
                loggingIn = false;

                progressDialog.dismiss();

                Toast.makeText(getApplicationContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Scans the SDK map and keeps only the token, user id and expiry keys. Any missing key leaves
     * its value as "". For example, {uid=123, access_token=t, expires_in=7200} with SINA gives id
     * "123", token "t", expiry "7200" and type "weibo". Both "uid" and "openid" fill the id, so
     * when both are present, whichever comes later in iteration wins.
     */
    private MyUser.ThirdPartyAccount parseOauthResult(SHARE_MEDIA media,Set<Map.Entry<String,String>> values){
        String openId = "";
        String key = "";
        String value = "";
        String address = "";

        for(Map.Entry<String,String> entry : values) {
            String v = entry.getValue();
            String k = entry.getKey();
            switch(k){
                case "access_token" :
                    key = v;
                    break;
                case "uid" :
                case "openid" :
                    openId = v;
                    break;
                case "expires_in" :
                    value = v;
                    break;
            }
        }

        // Sets the snsType sent to the server: SINA gives weibo, QQ gives qq, WEIXIN gives weixin,
        // and any other platform leaves it empty.
        if(media.equals(SHARE_MEDIA.SINA)) {
            address = "weibo";
        } else if(media.equals(SHARE_MEDIA.QQ)) {
            address = "qq";
        } else if(media.equals(SHARE_MEDIA.WEIXIN)) {
            address = "weixin";
        }

        MyUser.ThirdPartyAccount account = new MyUser.ThirdPartyAccount(openId,key,value,address);

        return account;
    }

    /**
     * The outcome arrives asynchronously in authListener. On Android the SDK also relies on
     * onActivityResult being forwarded.
     */
    private void loginWithSocial(SHARE_MEDIA media) {
        if(shareApi == null) {
            shareApi = UMShareAPI.get(this);
        }

        shareApi.doOauthVerify(this, media, authListener);
    }

    private void loginWithWeibo() {
        loginWithSocial(SHARE_MEDIA.SINA);
    }

    private void loginWithQq() {
        loginWithSocial(SHARE_MEDIA.QQ);
    }

    /**
     * Uses a local final dialog, so concurrent email and phone attempts each dismiss their own
     * dialog.
     */
    private void loginWithEmail(String email,String password) {
        final MyProgressDialog dialog = new MyProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.being_logged_in));
        dialog.show();

        Map<String,String> params = new HashMap<>();
        params.put("email",email);
        params.put("password",password);
        params.put("deviceId",UniqueIdUtil.getUniqueId(this));
        ApiClient.postJson(ApiUrls.getEmailLoginUrl(), null, params, new ResultCallback<MyUser>() {

            @Override
            public void onSuccess(MyUser myUser) {
                Map<String, String> attributs = new HashMap();
                attributs.put("loginType", "email");
                Analytics.onEvent(LoginActivity.this, "id_login_succ", attributs);

                UserSessionManager.getInstance().save(myUser);
                dialog.dismiss();

                ToastUtil.showToast(getApplicationContext(),"成功登录~");
                SessionWarmer.warmUpSession(LoginActivity.this);

                Analytics.onProfileSignIn("email", myUser != null ? myUser.getObjectId() : "");

                AccountEntranceActivity.start(LoginActivity.this, 2);
            }

            @Override
            public void onFailed(ApiResult result) {
                dialog.dismiss();

                ToastUtil.showToast(LoginActivity.this,result.getMessage());
            }
        });
    }

    /**
     * Same flow as the email login, but posts the phone number to the phone login endpoint and
     * tags the analytics event as phone.
     */
    private void loginWithPhone(String phone,String password) {
        final MyProgressDialog dialog = new MyProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.being_logged_in));
        dialog.show();

        Map<String,String> params = new HashMap<>();
        params.put("phone",phone);
        params.put("password",password);
        params.put("deviceId",UniqueIdUtil.getUniqueId(this));
        ApiClient.postJson(ApiUrls.getPhoneLoginUrl(), null, params, new ResultCallback<MyUser>() {
            @Override
            public void onSuccess(MyUser myUser) {
                Map<String, String> attributs = new HashMap();
                attributs.put("loginType", "phone");
                Analytics.onEvent(LoginActivity.this, "id_login_succ", attributs);

                UserSessionManager.getInstance().save(myUser);
                dialog.dismiss();
                ToastUtil.showToast(getApplicationContext(),"成功登录~");
                SessionWarmer.warmUpSession(LoginActivity.this);

                Analytics.onProfileSignIn("phone", myUser != null ? myUser.getObjectId() : "");

                AccountEntranceActivity.start(LoginActivity.this, 2);
            }

            @Override
            public void onFailed(ApiResult result) {
                dialog.dismiss();
                ToastUtil.showToast(LoginActivity.this, result.getMessage());
            }
        });
    }

    /**
     * Forwards the result from the social app or page back to the SDK. Without this,
     * doOauthVerify's listener would not get its result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks run in order: identifier filled in, password filled in, then the agreement box, and
     * only then the format check.
     */
    private void submitLogin() {
        String emailOrPhone = emailEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        if(TextUtils.isEmpty(emailOrPhone)) {
            ToastUtil.showToast(LoginActivity.this,"请输入手机号或邮箱~");
        } else if(TextUtils.isEmpty(password)) {
            ToastUtil.showToast(LoginActivity.this,"请输入密码~");
        } else {
            KeyboardUtils.hideKeyboard(this);

            // The keyboard is already hidden here, so the agreement toast is not covered by it.
            if(!agreementCheckBox.isChecked()) {
                ToastUtil.showToast(this, "请先勾选《我同意并愿意遵守卡卡日语用户协议和隐私协议》");
                return;
            }
            // The phone check runs first, so input that passes it goes to phone login. Input that
            // fails both checks, or makes either verifier throw, gets the same invalid-input
            // toast.
            try {
                MobileVerifier mobileVerifier = new MobileVerifier();
                if(mobileVerifier.performTestNotEmpty(emailOrPhone)) {
                    loginWithPhone(emailOrPhone, password);
                } else {
                    EmailVerifier emailVerifier = new EmailVerifier();
                    if(emailVerifier.performTestNotEmpty(emailOrPhone)) {
                        loginWithEmail(emailOrPhone, password);
                    } else {
                        ToastUtil.showToast(this, "请输入正确的手机号或邮箱~");
                    }
                }
            } catch (Exception e) {
                ToastUtil.showToast(this, "请输入正确的手机号或邮箱~");
            }
        }
    }

    public void openForgotPassword() {
        PwdForgotPopup popup = new PwdForgotPopup(this);
        popup.showPopupWindow();
    }

    private void initViews() {
        // The register link's text is replaced at runtime with the account string resource.
        TextView r = (TextView) findViewById(ViewIds.login_txt_register);
        r.setText(getString(R.string.account));
        r.setOnClickListener(this);
        findViewById(ViewIds.login_btn_login).setOnClickListener(this);
        findViewById(ViewIds.login_txt_forgot_pwd).setOnClickListener(this);
        findViewById(ViewIds.login_layout_qq).setOnClickListener(this);
        findViewById(ViewIds.login_layout_weibo).setOnClickListener(this);
        findViewById(ViewIds.login_layout_fast_login).setOnClickListener(this);
        findViewById(ViewIds.login_txt_login_guide).setOnClickListener(this);
        emailEdit = (EditText) findViewById(ViewIds.login_edt_email);
        passwordEdit = (EditText) findViewById(ViewIds.login_edt_pwd);

        agreementCheckBox = (AppCompatCheckBox) findViewById(ViewIds.login_chk_agreement);
        TextView agreementTxt = (TextView) findViewById(ViewIds.login_txt_agreement);
        int color = ThemeUtils.getAttrColor(this, R.attr.colorPrimary);
        // Uses the same span layout as the fast login screen: indices [12,16) and [17,21) mark the
        // two four-character policy phrases in this 21-character sentence.
        SpannableStringBuilder style=new SpannableStringBuilder("我同意并愿意遵守卡卡日语用户协议和隐私政策");
        style.setSpan(new AgreementSpan(ApiUrls.getUserAgreementUrl()),12,16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new AgreementSpan(ApiUrls.getPrivacyAgreementUrl()),17,21,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        style.setSpan(new ForegroundColorSpan(color),12,16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(color),17,21,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        style.setSpan(new UnderlineSpan(),12,16, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new UnderlineSpan(),17,21,Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        agreementTxt.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTxt.setText(style);
    }


    /**
     * Opens its URL through LinkOpener with this activity as context. Because updateDrawState
     * skips the default ClickableSpan styling, colour and underline come only from the extra
     * spans.
     */
    class AgreementSpan extends ClickableSpan {
        private String url;

        public AgreementSpan(String url) {
            super();
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            LinkOpener.openLink(LoginActivity.this, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    private void openPhoneRegister() {
        PhoneRegisterActivity.start10(this);
    }

    private void openFastLogin(){
        FastLoginActivity.start(this);
    }

    /**
     * Sends each tap to its handler by view id. The two social entries differ only in the
     * SHARE_MEDIA they pass.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ViewIds.login_txt_register) {
            openPhoneRegister();
        } else if(id == ViewIds.login_txt_forgot_pwd) {
            openForgotPassword();
        } else if(id == ViewIds.login_btn_login) {
            submitLogin();
        } else if(id == ViewIds.login_layout_weibo){
            loginWithWeibo();
        } else if(id == ViewIds.login_layout_qq) {
            loginWithQq();
        } else if(id == ViewIds.login_layout_fast_login) {
            openFastLogin();
        } else if(id == ViewIds.login_txt_login_guide) {
            openLoginGuide();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The page-view event is logged once per creation, before the layout is inflated.
        Analytics.onEvent(this, "id_page_login");

        setContentView(R.layout.activity_login);

        initUi();
    }

    /**
     * Held in a field so the same listener serves both the Weibo and QQ attempts. Error and cancel
     * show the same login_fail toast and leave loggingIn untouched, because it is only set once
     * onComplete has run.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            loginWithThirdParty(share_media,map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            String errMsg = getString(R.string.login_fail);
            Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            String errMsg = getString(R.string.login_fail);
            Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Only the back key is swallowed, and only while loggingIn is true. Other keys, and back when
     * idle, go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
            //登录过程中屏蔽返回键
            if(loggingIn) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openLoginGuide() {
        // Reads the guide URL from remote config under "loginGuide" and uses a built-in URL when
        // the value is empty or missing.
        String loginGuideUrl = ConfigHelper.getString("loginGuide");
        if(TextUtils.isEmpty(loginGuideUrl)) {
            loginGuideUrl = "https://mp.weixin.qq.com/s?__biz=MzUxMTYwMzA5NA==&mid=100000001&idx=1&sn=2d57ee34996d3a48e993698c688e440a";
        }
        LinkOpener.openLink(this, loginGuideUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard when the screen loses focus, for example when a social login app or
        // the fast login screen opens.
        KeyboardUtils.hideKeyboard(this);
    }
}
