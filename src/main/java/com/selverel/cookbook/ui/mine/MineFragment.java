/*
 * Builds the Mine tab and sends each of its nine entries to its screen. onCreateView inflates the
 * layout, makes the fragment the click listener for every id in ENTRIES and keeps the account and
 * VIP text views. onResume then refreshes those two texts from AccountHelper, and onClick routes a
 * tap by view id, asking for a login first for the entries that show the user's own data.
 */
package com.selverel.cookbook.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsania.base.account.common.MyUser;
import com.kakajapan.word.R;
import com.selverel.cookbook.module.mine.about.AboutActivity;
import com.selverel.cookbook.module.mine.feedback.FeedbackLauncher;
import com.selverel.cookbook.module.mine.invite.InviteCodeActivity;
import com.selverel.cookbook.module.mine.invite.InvitePhoneActivity;
import com.selverel.cookbook.module.mine.points.MyPointsActivity;
import com.selverel.cookbook.module.mine.redeem.code.RedeemCodeActivity;
import com.selverel.cookbook.module.mine.redeem.list.RedeemTypeActivity;
import com.selverel.cookbook.module.mine.setting.SettingActivity;
import com.selverel.cookbook.module.pay.PayActivity;

import app.BaseFragment;
import app.account.AccountHelper;

/**
 * The Mine tab: one entry for each of the user's screens.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Every id here gets this fragment as its click listener, so an id missing from fragment_mine
     * makes findViewById return null and onCreateView throw; an entry in the layout but not in
     * this list never reaches onClick.
     */
    private static final int[] ENTRIES = {R.id.mine_txt_account, R.id.mine_txt_vip, R.id.mine_txt_points,
            R.id.mine_txt_redeem_type, R.id.mine_txt_redeem_code, R.id.mine_txt_invite, R.id.mine_txt_setting,
            R.id.mine_txt_feedback, R.id.mine_txt_about};

    /**
     * Kept from onCreateView because onResume rewrites these texts each time the tab comes back.
     */
    private TextView accountText;
    private TextView vipText;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        for (int id : ENTRIES) {
            view.findViewById(id).setOnClickListener(this);
        }
        accountText = view.findViewById(R.id.mine_txt_account);
        vipText = view.findViewById(R.id.mine_txt_vip);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login, logout and purchases happen on other screens, so the texts follow on each return.
        MyUser user = AccountHelper.getUser(getContext());
        // Both checks are needed because the login state and the saved user are read separately;
        // either one failing shows the login prompt.
        if (AccountHelper.isLoggedIn(getContext()) && user != null) {
            // A logged-in user without a nickname shows the object id instead, so the line is
            // never blank.
            accountText.setText(TextUtils.isEmpty(user.getNickname()) ? user.getObjectId() : user.getNickname());
        } else {
            accountText.setText("登录 / 注册");
        }
        // The VIP line is refreshed even when logged out; AccountHelper supplies the text in the
        // brackets.
        vipText.setText("VIP会员（" + AccountHelper.getVipDescription(getContext()) + "）");
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        int id = v.getId();
        // Order matters: the first six branches run without a login check, so account, VIP,
        // redemption list, settings, feedback and about all open for a guest.
        if (id == R.id.mine_txt_account) {
            AccountHelper.openAccount(activity);
        } else if (id == R.id.mine_txt_vip) {
            PayActivity.start(activity);
        } else if (id == R.id.mine_txt_redeem_type) {
            RedeemTypeActivity.start(activity);
        } else if (id == R.id.mine_txt_setting) {
            SettingActivity.start(activity);
        } else if (id == R.id.mine_txt_feedback) {
            FeedbackLauncher.open(activity);
        } else if (id == R.id.mine_txt_about) {
            AboutActivity.start(activity);
        } else if (!AccountHelper.isLoggedIn(activity)) {
            // The entries below show the user's own account.
            AccountHelper.startLogin(activity);
        } else if (id == R.id.mine_txt_points) {
            // Reached only when logged in; a guest tapping points, redeem code or invite stops at
            // the login branch above.
            startActivity(new Intent(activity, MyPointsActivity.class));
        } else if (id == R.id.mine_txt_redeem_code) {
            RedeemCodeActivity.start(activity);
        } else if (id == R.id.mine_txt_invite) {
            // Inviting needs a bound phone; InvitePhoneActivity binds one, then shows the code.
            if (TextUtils.isEmpty(AccountHelper.getUser(activity).getMobilePhoneNumber())) {
                // A null or empty number both count as unbound here, since TextUtils.isEmpty
                // treats them alike.
                InvitePhoneActivity.start4(activity);
            } else {
                // A bound number goes straight to the code screen.
                InviteCodeActivity.start(activity);
            }
        }
    }
}
