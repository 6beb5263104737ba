/*
 * Runs the app-wide startup once per process, after the superclass setup. Steps in order:
 * analytics pre-init from manifest meta-data, the network client, the account base URL, remote
 * config, shared SDKs, account state, kana data, the saved night mode and fonts. ApiClient gets
 * the stored user-agreement flag, which is false while unset.
 */
package com.selverel.cookbook;

import androidx.appcompat.app.AppCompatDelegate;

import androidx.multidex.MultiDexApplication;

import com.selverel.cookbook.common.utils.view.FontProvider;
import com.selverel.cookbook.config.HostConfig;
import com.selverel.cookbook.config.PrefUtils;
import com.selverel.cookbook.module.kana.data.KanaRepository;
import com.umeng.commonsdk.UMConfigure;

import app.account.AccountHelper;
import app.config.ConfigHelper;
import app.net.ApiClient;
import app.util.MetaDataUtil;
import shared.sdk.init.SdkInitializer;
import com.alsania.base.account.common.AccountConfig;
import com.alsania.base.theme.ThemeManager;

public class AppApplication extends MultiDexApplication {

    private void initSdks() {
        //友盟预初始化，APPKEY和渠道从meta-data读取
        UMConfigure.preInit(this, MetaDataUtil.getMetaData(this, "UMENG_APPKEY"), MetaDataUtil.getMetaData(this, "UMENG_CHANNEL"));

        ApiClient.init(this, PrefUtils.getBoolean2(this, "shared_key_user_agreement"));
        AccountConfig.setBaseUrl(HostConfig.baseUrl);

        ConfigHelper.init(this);

        SdkInitializer.init(this);

        AccountHelper.initAccount(this);

        KanaRepository.getInstance().load(this);

        // Set on the application before any activity is created, so every activity starts in the
        // saved light or dark mode.
        int nightModeState = ThemeManager.isNightMode(this) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        AppCompatDelegate.setDefaultNightMode(nightModeState);


        FontProvider.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSdks();
    }

}
