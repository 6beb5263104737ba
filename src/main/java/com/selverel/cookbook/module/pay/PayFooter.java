/*
 * Builds the list footer with three payment-channel rows, a submit button and an agreement link,
 * and reports taps to a PayFooterListener. Each channel row checks its own box, clears the other
 * two and sends a channel code of 0, 1 or 2, while submit and agreement taps are only forwarded.
 * PayActivity sets the listener and stores the chosen code, so the checked box and the stored code
 * stay in step. The check box fields refer to the views from the latest onCreateView.
 */
package com.selverel.cookbook.module.pay;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

/**
 * @description: 脚布局
 */
public class PayFooter implements RecyclerArrayAdapter.ItemView, View.OnClickListener {

    /**
     * May be null; every notify method checks it before calling.
     */
    private PayFooterListener listener;
    private AppCompatCheckBox alipayCheckBox;
    private AppCompatCheckBox wxCheckBox;
    private AppCompatCheckBox qqCheckBox;

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_pay, parent, false);

        alipayCheckBox = (AppCompatCheckBox) view.findViewById(R.id.footer_pay_chb_alipay);
        wxCheckBox = (AppCompatCheckBox) view.findViewById(R.id.footer_pay_chb_wx);
        qqCheckBox = (AppCompatCheckBox) view.findViewById(R.id.footer_pay_chb_qq);

        // Alipay starts checked to match the activity's default channel 0, and the listener is not
        // notified.
        alipayCheckBox.setChecked(true);

        // Clicks are taken on the whole row layouts, not on the boxes, and are all routed through
        // onClick below.
        view.findViewById(R.id.footer_pay_layout_alipay)
                .setOnClickListener(this);
        view.findViewById(R.id.footer_pay_layout_wx)
                .setOnClickListener(this);
        view.findViewById(R.id.footer_pay_layout_qq)
                .setOnClickListener(this);
        view.findViewById(R.id.footer_pay_btn_submit)
                .setOnClickListener(this);

        TextView agreementText = (TextView) view.findViewById(R.id.footer_pay_txt_agreement);
        int color = ThemeUtils.getAttrColor(view.getContext(), R.attr.colorPrimary);

        // The span offsets 11 to 21 cover the title inside the brackets, from the character after
        // 《 up to but not including 》. Editing this text means recomputing both offsets.
        SpannableStringBuilder ssb = new SpannableStringBuilder("开通VIP会员即同意《卡卡日语增值服务协议》");
        ForegroundColorSpan fcs = new ForegroundColorSpan(color);
        ssb.setSpan(fcs, 11, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        UnderlineSpan us = new UnderlineSpan();
        ssb.setSpan(us, 11, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        agreementText.setText(ssb);
        // The whole text view is clickable, not just the coloured span.
        agreementText.setOnClickListener(this);

        return view;
    }

    @Override
    public void onBindView(View headerView) {

    }

    public void setListener(PayFooterListener listener) {
        this.listener = listener;
    }

    private void notifySubmit() {
        if (null != listener) {
            listener.onSubmit();
        }
    }

    private void notifyPayTypeSelected(int payType) {
        if (null != listener) {
            listener.onPayTypeSelected(payType);
        }
    }

    private void notifyAgreementClick() {
        if (null != listener) {
            listener.onAgreementClick();
        }
    }

    /**
     * Writes all three boxes on every call, so after a row tap exactly one is checked.
     */
    private void setPayTypeChecked(boolean alipay, boolean wx, boolean qq) {
        alipayCheckBox.setChecked(alipay);
        wxCheckBox.setChecked(wx);
        qqCheckBox.setChecked(qq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_pay_layout_alipay:
                setPayTypeChecked(true, false,false);
                // Codes 0, 1 and 2 are what PayActivity.submitOrder switches on to pick Alipay,
                // WeChat or the third channel.
                notifyPayTypeSelected(0);
                break;
            case R.id.footer_pay_layout_wx:
                setPayTypeChecked(false, true,false);
                notifyPayTypeSelected(1);
                break;
            case R.id.footer_pay_layout_qq:
                setPayTypeChecked(false, false,true);
                notifyPayTypeSelected(2);
                break;
            case R.id.footer_pay_btn_submit:
                notifySubmit();
                break;
            case R.id.footer_pay_txt_agreement:
                notifyAgreementClick();
                break;
        }
    }

    interface PayFooterListener {

        void onSubmit();

        void onPayTypeSelected(int payType);

        void onAgreementClick();
    }
}
