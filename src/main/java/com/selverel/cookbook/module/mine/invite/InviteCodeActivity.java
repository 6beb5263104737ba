/*
 * Shows the signed-in user's invite code, which is the account's object id, and lets the user copy
 * it or share it to social platforms. An eligible user can also enter a friend's code. initViews
 * chooses one of three states from the stored user: already invited, still eligible, or no longer
 * eligible. Submitting a code posts it with the session token. On success the returned user
 * replaces the stored one and the screen switches to the already-invited state. All clicks go
 * through the single onClick, which dispatches by view id.
 */
package com.selverel.cookbook.module.mine.invite;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.selverel.cookbook.config.ApiUrls;
import com.kakajapan.word.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alsania.base.account.common.MyUser;
import com.alsania.base.common.view.ColorButton;
import com.alsania.base.common.view.MyProgressDialog;

import app.ThemedActivity;
import app.account.AccountHelper;
import app.util.KeyboardUtils;
import app.util.ToastUtil;
import app.net.ApiClient;
import app.net.ApiResult;
import app.net.ResultCallback;
import app.share.ShareUtils;

import java.util.HashMap;
import java.util.Map;

public class InviteCodeActivity extends ThemedActivity implements View.OnClickListener{

    /**
     * Layout holding the code entry. It is hidden whenever the user cannot enter a code or no
     * longer needs to.
     */
    private View codeInputLayout ;

    private EditText codeEdit ;

    private TextView inviteTipsView ;

    private TextView pointsView ;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, InviteCodeActivity.class));
    }

    /**
     * Shares a message that embeds the user's object id as the invite code, together with fixed
     * image and download links, to the given platform.
     */
    private void shareInvite(SHARE_MEDIA medis) {
        ShareUtils.share(this,
                "卡卡日语邀请码",
                "使用我的邀请码" + AccountHelper.getUser(this).getObjectId() + ",赢取最高500卡币的奖励，免费换取单词本，轻松学日语哦~",
                "https://cdn.example/image/256.png",
                "https://a.app.qq.com/o/simple.jsp?pkgname=com.kakajapan.word"
                , medis);
    }

    /**
     * The code copied is the object id, the same value shown on the code button.
     */
    private void copyInviteCode() {
        MyUser user = AccountHelper.getUser(this);
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.setText(user.getObjectId());

        ToastUtil.showToast(this, "你的邀请码已复制到剪切板");
    }

    private void initViews() {
        // AccountHelper.getUser is used without a null check here and in the other handlers, so
        // the screen expects a stored user.
        MyUser user = AccountHelper.getUser(this);

        ColorButton codeButton = findViewById(R.id.invite_code_txt_btn_invite_code);
        codeButton.setText(user.getObjectId());
        codeButton.setOnClickListener(this);

        findViewById(R.id.invite_code_txt_img_friend_share).setOnClickListener(this);
        findViewById(R.id.invite_code_txt_img_wx_share).setOnClickListener(this);
        findViewById(R.id.invite_code_txt_img_qzone_share ).setOnClickListener(this);
        findViewById(R.id.invite_code_txt_img_sina_share).setOnClickListener(this);
        findViewById(R.id.invite_code_txt_img_qq_share).setOnClickListener(this);

        pointsView = findViewById(R.id.invite_code_txt_invite_points);
        pointsView.setText(user.getInvitePoints() + "卡币");

        findViewById(R.id.invite_code_btn_submit).setOnClickListener(this);
        codeEdit = findViewById(R.id.invite_code_edt_code);

        inviteTipsView = findViewById(R.id.invite_code_txt_invite_tips);
        codeInputLayout = findViewById(R.id.invite_code_layout_code_input );

        // A non-empty inviter means the user was already invited, so the tip names the inviter and
        // the input is hidden.
        if ( !TextUtils.isEmpty(user.getInviteUser())) {
            inviteTipsView.setText( "你通过朋友" +(TextUtils.isEmpty( user.getInviteUser() ) ? "" : user.getInviteUser()) + "的邀请，双方都获得了100卡币的奖励"  );
            codeInputLayout.setVisibility( View.GONE );
            return;
        }

        // Eligible users keep the input and see no tip. Everyone else gets the too-late tip, and
        // the line after this branch hides the input.
        if (user.isCanBeInvited()) {
            inviteTipsView.setVisibility( View.GONE );
            return;
        }
        else {
            inviteTipsView.setText("你的注册日期已经超过7天，不能被邀请了哦");
        }
        codeInputLayout.setVisibility( View.GONE );
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.redeem_code_layout_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("邀请码");
    }

    private void initAll() {
        initToolbar();
        initViews();
    }

    /**
     * An empty code or the user's own id is rejected locally before any request is sent. For
     * example, entering your own code only shows a toast.
     */
    private void submitInviteCode() {
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty( code )) {
            ToastUtil.showToast(this, "请输入你的邀请码~" );
            return;
        }

        MyUser user = AccountHelper.getUser(this);
        if (code.equals(user.getObjectId())) {
            ToastUtil.showToast(this, "不能邀请自己哦~" );
            return;
        }

        final MyProgressDialog progressDialog = new MyProgressDialog(this);
        // The dialog cannot be cancelled, so the user waits for success or failure, and both
        // callbacks dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在提交中，请稍候...");
        progressDialog.show();

        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + user.getSessionToken());
        Map<String, String> params = new HashMap<>();
        params.put("userId", user.getObjectId());
        params.put("inviteUserId", code) ;

        // The user's id appears both in the path and as userId in the body, and the entered code
        // is sent as inviteUserId.
        ApiClient.postJson(ApiUrls.inviteCode + "/" + user.getObjectId(), headers, params, new ResultCallback<MyUser>() {
            @Override
            public void onSuccess(MyUser mUser) {
                progressDialog.dismiss();
                // The server's user replaces the stored one, so the new points and the inviter
                // persist beyond this screen.
                AccountHelper.saveUser(getApplicationContext(), mUser);
                pointsView.setText( mUser.getInvitePoints() + "卡币");
                // Switches to the same already-invited state that initViews would show on a later
                // visit.
                codeInputLayout.setVisibility(View.GONE);
                inviteTipsView.setVisibility(View.VISIBLE);
                inviteTipsView.setText( "你通过朋友" +(TextUtils.isEmpty( mUser.getInviteUser() ) ? "" : mUser.getInviteUser()) + "的邀请，双方都获得了100卡币的奖励"  );
            }

            @Override
            public void onFailed(ApiResult apiResult) {
                progressDialog.dismiss();
                // A null result only dismisses the dialog, with no message shown.
                if (apiResult != null) {
                    ToastUtil.showToast(getApplicationContext(), apiResult.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every listener set in initViews is this activity. The friend_share icon maps to
        // WEIXIN_CIRCLE and wx_share maps to WEIXIN, while unknown ids fall to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.invite_code_btn_submit:
                submitInviteCode();
                break;
            case R.id.invite_code_txt_btn_invite_code:
                copyInviteCode();
                break;
            case R.id.invite_code_txt_img_qq_share:
                shareInvite(SHARE_MEDIA.QQ);
                break;
            case R.id.invite_code_txt_img_sina_share:
                shareInvite(SHARE_MEDIA.SINA );
                break;
            case R.id.invite_code_txt_img_qzone_share:
                shareInvite(SHARE_MEDIA.QZONE );
                break;
            case R.id.invite_code_txt_img_wx_share:
                shareInvite(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.invite_code_txt_img_friend_share:
                shareInvite(SHARE_MEDIA.WEIXIN_CIRCLE );
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_invite_code );

        initAll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen pauses, for example after typing a code and
        // then leaving to share.
        KeyboardUtils.hideKeyboard(this);
    }
}
