/*
 * Shows the splash screen and then opens MainActivity. onCreate checks the package name and the
 * signing hash, and if either fails it shows a toast and finishes. Otherwise it sets the layout,
 * runs SDK setup, and then either shows the user-agreement dialog or, when the agreement was
 * already accepted, builds a delayed jump. onResume posts that jump after 1000 ms and onPause
 * cancels it, so the jump only fires while the screen is in front.
 */
package com.selverel.cookbook.module.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.selverel.cookbook.MainActivity;
import com.selverel.cookbook.common.utils.view.dialog.UserAgreementDialog;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.word.transfer.TransferAdManager;
import com.kakajapan.word.R;

import app.ThemedActivity;
import app.config.ConfigHelper;
import app.analytics.Analytics;
import app.util.AppInfoUtil;
import app.util.SignatureUtil;
import app.util.ToastUtil;

import java.util.ArrayList;

/**
 * 闪屏页
 */
public class SplashActivity extends ThemedActivity {

    /**
     * Both stay null unless the agreement was already accepted, so onResume and onPause do nothing
     * while the dialog path is active.
     */
    private Handler handler;// 控制隐藏闪屏界面
    private Runnable hideRunnable;// 控制隐藏闪屏界面

    private boolean isPackageValid() {
        return getPackageName().equals("com.kakajapan.word");
    }

    private boolean isSignatureValid() {
        ArrayList<String> hashes = SignatureUtil.getSignatureHashes(this, "com.kakajapan.word",  "MD5");
        // Only the first MD5 hash returned for the fixed package name is compared with the stored
        // constant.
        return hashes == null || hashes.size() <= 0 || "cd085ba88f04ca697bac8cb6af3755ff".equals(hashes.get(0));
    }

    /**
     * 检查并初始化用户协议
     */
    private void checkUserAgreement() {
        // The flag is written only in onAccept, so every launch shows the dialog again until the
        // user accepts.
        if (!PrefUtils.getBoolean2(this, "shared_key_user_agreement")) {
            showUserAgreement();
        }else{
            initDelayedJump();
        }
    }

    /**
     * 初始化SDKs
     */
    private void initSdks() {
        // Runs before checkUserAgreement, so this setup happens on each launch that passes the
        // checks, whether or not the agreement has been accepted.
        ConfigHelper.init(this);

        TransferAdManager.refreshAd(getApplicationContext());

        // 更新当前APP版本号
        PrefUtils.putInt2(this, "key_current_app_version", AppInfoUtil.getVersionCode(this));
    }

    /**
     * 跳转到MainActivity
     */
    private void goToMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        SplashActivity.this.finish();
        // overridePendingTransition applies to the transition that was just started, so it stays
        // directly after startActivity and finish.
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    private void showUserAgreement() {
        UserAgreementDialog dialog = new UserAgreementDialog(this);
        dialog.setListener(new UserAgreementDialog.UserAgreementListener() {
            @Override
            public void onReject() {
                finish();
            }

            @Override
            public void onAccept() {
                // Saving the flag before leaving sends later launches down the delayed-jump path;
                // accepting here navigates at once instead of waiting 1000 ms.
                PrefUtils.putBoolean2(SplashActivity.this, "shared_key_user_agreement", true);
                goToMain();
            }
        });
        dialog.show();
    }

    /**
     * 初始化延时跳转，在onResume中启动
     */
    private void initDelayedJump() {
        handler = new Handler();
        hideRunnable = new Runnable() {
            public void run() {
                goToMain();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 检测 packageName 和签名，防破解
        if (isPackageValid() && isSignatureValid()) {
            Analytics.trackPage(this, "id_page_splash");
            setContentView(R.layout.activity_splash);
            // 初始化SDKs
            initSdks();
            // 初始化用户协议
            checkUserAgreement();
        } else {
            ToastUtil.showToast(this, "盗版应用，请下载正版～");
            finish();
        }
    }

    @Override
    protected boolean shouldApplyTheme() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows Back, so the splash can only be left through the jump or the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (handler != null && hideRunnable != null) {
            handler.postDelayed(hideRunnable, 1000);
        }
    }
}
