/*
 * Shows the about screen: a toolbar whose navigation icon closes the screen, the app version, an
 * underlined beian text that opens an external page through LinkOpener, and buttons that open the
 * user agreement and privacy policy URLs supplied by ApiUrls. Tapping the logo repeatedly reveals
 * device details in the tips view and copies them to the clipboard. The tap count is kept in a
 * field for the lifetime of this activity instance.
 */
package com.selverel.cookbook.module.mine.about;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.common.utils.DeviceInfo;
import com.selverel.cookbook.deeplink.LinkOpener;
import com.kakajapan.word.R;
import com.alsania.base.account.common.ApiUrls;

import app.ThemedActivity;
import app.util.AppInfoUtil;
import app.util.ToastUtil;

public class AboutActivity extends ThemedActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    /**
     * Logo taps so far. It starts at 0 and stops growing once it reaches 4, and nothing resets it
     * while this instance lives.
     */
    private int clickCount ;

    private TextView tipsView;

    // 多次点击 logo 后才显示并复制设备信息
    private void copyAppInfo() {
        // Trace: taps one to four raise the count from 0 to 4 and return early. The fifth tap sees
        // 4 > 3 and copies, and every later tap copies again because the count no longer changes.
        if ( clickCount <= 3 ) {
            clickCount ++ ;
            return;
        }

        final String info = DeviceInfo.getDeviceInfo(this);
        tipsView.setText(info);
        ((ClipboardManager)getSystemService(CLIPBOARD_SERVICE)).setText( info );
        ToastUtil.showToast(this, "复制成功" );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.about_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(R.string.about_us);

        tipsView = findViewById( R.id.about_txt_tips );

        findViewById(R.id.about_img_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyAppInfo();
            }
        });

        String version = AppInfoUtil.getVersionName(this);
        final TextView versionTxt = findViewById(R.id.about_txt_version);
        versionTxt.setText("当前版本：" + version);

        final TextView beianText = findViewById(R.id.about_txt_beian);
        final String beianTxt = "粤ICP备16017265号-5A";

        SpannableString xml = new SpannableString(beianTxt);
        UnderlineSpan span = new UnderlineSpan();
        // The span runs from index 0 to the full length, so the whole beian label is underlined.
        xml.setSpan(span, 0,  xml.length(), 0);
        beianText.setText(xml);

        beianText.setOnClickListener(v -> LinkOpener.openLink(this, "https://beian.miit.gov.cn/"));

        findViewById(R.id.about_btn_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.openLink(AboutActivity.this, ApiUrls.getUserAgreementUrl());
            }
        });

        findViewById(R.id.about_btn_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkOpener.openLink(AboutActivity.this, ApiUrls.getPrivacyAgreementUrl());
            }
        });
    }
}
