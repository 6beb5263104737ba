/*
 * Hosts a feedback web page in a WebView, loading it with an HTTP POST whose form body describes
 * the device, the app version and the current user or a guest. The target URL comes from the
 * intent extra written by start3. When the page asks for a file, the request goes through a
 * runtime storage permission and the photo picker. Meanwhile the pending WebView callback waits in
 * fileCallback until the picked image, or null, is handed back. The toolbar arrow and the hardware
 * back key step back through WebView history before closing, while the close icon finishes at
 * once.
 */
package com.selverel.cookbook.module.mine.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.kakajapan.word.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.alsania.base.account.common.MyUser;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.AppInfoUtil;
import app.util.SystemInfo;
import app.util.ToastUtil;
import app.util.UniqueIdUtil;
import photo.picker.PhotoPicker;

import java.util.List;

public class FeedbackActivity extends ThemedActivity{
    private WebView webView;

    private String url;

    /**
     * Form-encoded body posted with the first load. buildPostData fills it, and it must be set
     * before setupWebView runs.
     */
    private String postData ;

    /**
     * WebView file-chooser callback that is still waiting for an answer, or null when no request
     * is pending. Every path that answers it also sets it back to null.
     */
    private ValueCallback<Uri[]> fileCallback;

    private void initViews() {
        initToolbarAndClose();
        setupWebView();
    }

    private void setupWebView() {
        webView = findViewById(R.id.web_web_view);

        WebSettings setting = webView.getSettings();
        setting.setAllowContentAccess(true);
        setting.setDomStorageEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, java.lang.String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                // A newer chooser request replaces an unanswered one, so the old callback is
                // answered with null before it is overwritten.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = filePathCallback;

                requestStoragePermission();
                // Returning true means the app answers the callback itself, later through
                // onActivityResult or onStoragePermissionDenied.
                return true;
            }
        });

        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, java.lang.String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, java.lang.String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, java.lang.String description, java.lang.String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(android.webkit.WebView webView, android.webkit.SslErrorHandler sslErrorHandler, android.net.http.SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, java.lang.String url) {
                super.shouldOverrideUrlLoading(webView, url);

                if (url == null) {
                    return false;
                }

                //忽略此链接的跳转
                if (url.equals("https://txc.qq.com/")) {
                    return true;
                }

                try {
                    // Links with this scheme are handed to an external app through ACTION_VIEW. If
                    // startActivity throws, the catch returns false, which lets the WebView handle
                    // the URL itself.
                    if (url.startsWith("weixin://")) {
                        Intent intent  = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        webView.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    //防止crash (如果手机上没有安装处理某个Scheme开头的url的APP, 会导致crash)
                    return false;
                }
                // Every other URL is loaded into this same WebView, and true is returned so it is
                // not also handled elsewhere.
                webView.loadUrl(url);
                return true;
            }
        });

        // Only this first request is a POST, with the body converted to bytes in the platform
        // default charset. Later navigations through loadUrl are plain GETs without the body.
        webView.postUrl(url, postData.getBytes());
    }

    /**
     * Stores the URL under the key that readUrlFromIntent reads. A missing or empty URL makes the
     * screen close straight after it opens.
     */
    public static void start3(Activity activity, String url) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        intent.putExtra("intent_key_web_url", url);
        activity.startActivity(intent);
    }

    /**
     * When permission is granted the photo picker opens. When it is denied, the pending file
     * callback is answered with null.
     */
    private void requestStoragePermission() {
         AndPermission.with(this)
                 .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permisson) {
                        openAlbum();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        onStoragePermissionDenied();
                    }
                }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();

        // With no URL there is nothing to load, so the activity finishes before any views are
        // wired up.
        if (!readUrlFromIntent()) {
            finish();
            return;
        }

        // Order matters here: setupWebView, reached through initViews, posts postData, which would
        // still be null if this call ran later.
        buildPostData();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Uri from the picker ends with the page being answered with null, meaning nothing
        // was chosen.
        Uri uri = PhotoPicker.parsePickResult(requestCode, resultCode, data);

        ValueCallback<Uri[]> filePathCallback = fileCallback;
        if (filePathCallback == null) {
            return;
        }

        if (uri != null) {
            // On Lollipop and later the picked image is passed as a one-element array. Older
            // releases get null and a toast instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(new Uri[]{ uri });
            }
            else {
                filePathCallback.onReceiveValue(null);
                ToastUtil.showToast(this, "不支持低版本安卓系统上传图片哦～" );
            }
        }
        else {
            filePathCallback.onReceiveValue(null);
        }

        fileCallback = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: the WebView goes back one page if it has history,
        // and otherwise the activity finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            finish();
        }
    }

    private boolean readUrlFromIntent() {
        url = getIntent().getStringExtra("intent_key_web_url");

        if (TextUtils.isEmpty( url )) {
            return false;
        }

        return true;
    }

    private void buildPostData() {
        // Device and version parts are joined with hyphens and concatenated as they are, for
        // example brand-model-devicename. Only the user fields added below go through Uri.encode.
        String deviceInfo = SystemInfo.getBrand() + "-" + SystemInfo.getModel() + "-" + SystemInfo.getDeviceName();
        String os = "Android";
        String appInfo = AppInfoUtil.getVersionName(this) + "-" + AppInfoUtil.getChannel(this);
        String osVersion = SystemInfo.getOsVersion();
        String uid = UniqueIdUtil.getUniqueId(this);

        postData = "clientInfo=" + deviceInfo + "&clientVersion=" + appInfo + "&os=" + os + "&osVersion=" + osVersion + "&imei=" + uid;

        // Logged-in users send their nickname, their avatar and their object id as openid. Guests
        // send a fixed nickname, the default avatar and the device's unique id as openid.
        if (AccountHelper.isLoggedIn(this)) {
            MyUser user = AccountHelper.getUser(this);
            String avatar = "https://cdn.example/image/icon/ic_user_icon_default.png";

            String userIcon = user.getUserIcon();
            // The avatar is chosen in order: the user icon, then the third-party icon, then the
            // default image. For example, an empty user icon with a third-party icon set sends the
            // third-party one.
            if (TextUtils.isEmpty(userIcon)) {
                userIcon = user.getThirdUserIcon();
            }

            if (!TextUtils.isEmpty( userIcon )) {
                avatar = userIcon;
            }

            if (avatar.startsWith("http://")) {
                avatar = avatar.replaceFirst("http://", "https://");
            }

            postData += "&nickname=" + Uri.encode(user.getNickname()) + "&avatar=" + Uri.encode(avatar) + "&openid=" + Uri.encode(user.getObjectId());
        }
        else {
            postData += "&nickname=游客&avatar=https://cdn.example/image/icon/ic_user_icon_default.png&openid=" + UniqueIdUtil.getUniqueId(this);
        }
    }

    private void initToolbarAndClose() {
        Toolbar toolbar = findViewById(R.id.web_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });

        View closeBtn = findViewById(R.id.web_img_close);
        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.web_txt_title);
        title.setVisibility(View.VISIBLE);
        title.setText("帮助与反馈");
    }

    /**
     * Answers the pending chooser with null so the page is not left waiting, clears it, then tells
     * the user that album access is needed.
     */
    public void onStoragePermissionDenied() {
        fileCallback.onReceiveValue(null);
        fileCallback = null;
        ToastUtil.showToast(this, "请先授权访问相册哦~");
    }

    public void openAlbum() {
        PhotoPicker.openPhotoWall(this);
    }

    /**
     * Protected hook that sets the content view. The layout must provide the WebView, toolbar,
     * close icon and title views that this class looks up.
     */
    protected void setLayout() {
        setContentView(R.layout.layout_web);
    }
}
