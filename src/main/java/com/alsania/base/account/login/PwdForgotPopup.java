/*
 * Bottom popup offering two ways to recover a password: tapping the phone entry or the email entry
 * dismisses the popup and opens the matching reset screen. The view is inflated once in
 * onCreatePopupView and kept in popupView. The animation target, the dismiss area and the click
 * binding all look up their children in that view. The popup enters by sliding up into place and
 * leaves by sliding down, each over 400 ms.
 */
package com.alsania.base.account.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.alsania.base.account.pwd.EmailPwdResetActivity;
import com.alsania.base.account.pwd.PhonePwdResetActivity;

import com.kakajapan.word.R;
import app.ViewIds;

import razerdp.basepopup.BasePopupWindow;

public class PwdForgotPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Root of the inflated layout, which stays null until onCreatePopupView runs; every lookup in
     * this class reads from it.
     */
    private View popupView;

    public PwdForgotPopup(Activity context) {
        super(context);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Guarded because popupView is only set by onCreatePopupView. If the view has not been
        // created by the time the constructor calls this, neither entry gets a listener and taps
        // on them do nothing.
        if (popupView != null) {
            popupView.findViewById(ViewIds.pwd_forgot_txt_by_phone).setOnClickListener(this);
            popupView.findViewById(ViewIds.pwd_forgot_txt_by_email).setOnClickListener(this);
        }
    }

    // アニメーション対象のビュー
    @Override
    public View initAnimaView() {
        // Needs onCreatePopupView to have set popupView first, or this throws a NullPointerException.
        return popupView.findViewById(ViewIds.pwd_forgot_layout_popup_anim);
    }

    // ポップアップのビューを生成
    @Override
    public View onCreatePopupView() {
        popupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_pwd_forgot, null);
        return popupView;
    }

    // クリックで閉じる領域
    @Override
    public View getClickToDismissView() {
        return popupView.findViewById(ViewIds.pwd_forgot_layout_click_to_dismiss);
    }

    // 表示アニメーション
    @Override
    protected Animation initExitAnimation() {
        // Moves vertically from offset 0.0 to 1.0 over 400 ms, so the view slides downward as it
        // leaves.
        return getTranslateVerticalAnimation(0.0F, 1.0F, 400);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Each branch dismisses the popup before it starts the next screen. Ids other than the two
        // entries are ignored.
        if (vId == ViewIds.pwd_forgot_txt_by_phone) {
            dismiss();
            // 携帯で忘記パスワード
            PhonePwdResetActivity.start((Activity) getContext());
        } else if (vId == ViewIds.pwd_forgot_txt_by_email) {
            dismiss();
            // メールで忘記パスワード
            EmailPwdResetActivity.start((Activity) getContext());
        }
    }


    // 非表示アニメーション
    @Override
    protected Animation initShowAnimation() {
        // The reverse of the exit animation: from 1.0 to 0.0 over the same 400 ms, so the view
        // rises into place.
        return getTranslateVerticalAnimation(1.0F, 0.0F, 400);
    }
}
