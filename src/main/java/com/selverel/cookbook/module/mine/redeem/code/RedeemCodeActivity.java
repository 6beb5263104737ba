/*
 * Screen where the user types a redeem code and submits it. submitRedeemCode checks the input and
 * the stored user, shows a blocking progress dialog, and posts the code with the user's token. The
 * MyUser the server returns replaces the stored one through AccountHelper, so screens that read
 * the stored user see the new balance.
 */
package com.selverel.cookbook.module.mine.redeem.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.util.KeyboardUtils;
import app.util.ToastUtil;

import com.selverel.cookbook.config.ApiUrls;
import com.kakajapan.word.R;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.MyProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 兑换码
 */
public class RedeemCodeActivity extends ThemedActivity {

    /**
     * Starts this screen from the given activity; it passes no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, RedeemCodeActivity.class));
    }

    private EditText codeInput;

    private void initViews() {
        codeInput = findViewById(R.id.redeem_code_edt_code);
        findViewById(R.id.redeem_code_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRedeemCode();
            }
        });
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.redeem_code_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("兑换码");
    }

    private void initUi() {
        initToolbar();
        initViews();
    }

    /**
     * An empty field shows a prompt and sends nothing. With no stored user it returns silently,
     * because there is no token or id to send.
     */
    private void submitRedeemCode() {
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(this, "请输入你的兑换码~");
            return;
        }
        MyUser user = AccountHelper.getUser(this);
        if (user == null) {
            return;
        }
        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it and submit again while the request runs;
        // both callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在兑换中，请稍候...");
        progressDialog.show();
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        Map<String, String> params = new HashMap<>();
        // The user id goes both in the path and in the body, and the typed code is sent as
        // redeemCodeId.
        params.put("userId", user.getObjectId());
        params.put("redeemCodeId", code);
        ApiClient.postJson(ApiUrls.redeemCode + "/" + user.getObjectId(), headers, params, new ResultCallback<MyUser>() {
            @Override
            public void onSuccess(MyUser data) {
                progressDialog.dismiss();
                codeInput.setText("");
                // Saving the returned user updates the stored points, which MyPointsActivity reads
                // for its balance.
                AccountHelper.saveUser(getApplicationContext(), data);
                // The toast uses the application context, which stays valid even if this activity
                // has finished.
                ToastUtil.showToast(getApplicationContext(), "兑换成功，可在我的卡币中查看兑换记录哦~");
            }

            @Override
            public void onFailed(ApiResult error) {
                progressDialog.dismiss();
                // A null error shows no message, but the dialog is still dismissed.
                if (error != null) {
                    ToastUtil.showToast(getApplicationContext(), error.getMessage());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_code);
        initUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen is paused, so it does not stay open over the
        // next screen.
        KeyboardUtils.hideKeyboard(RedeemCodeActivity.this);
    }

}
