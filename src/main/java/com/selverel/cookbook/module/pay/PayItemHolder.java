/*
 * Binds one PayEntity into a package row: a single styled line showing the description, discounted
 * price, struck-through original price and price tag, plus a check box that mirrors the entity's
 * selected flag. PayAdapter creates it, and it is rebound on each notifyDataSetChanged from
 * PayActivity.
 */
package com.selverel.cookbook.module.pay;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.kakajapan.word.R;

/**
 * @description: 套餐项
 */
public class PayItemHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<PayEntity> {

    private final TextView typeText;
    private final AppCompatCheckBox selectBox;

    public PayItemHolder(View itemView) {
        super(itemView);
        typeText = (TextView) itemView.findViewById(R.id.pay_txt_type);
        selectBox = (AppCompatCheckBox) itemView.findViewById(R.id.pay_checkbox);
    }

    @Override
    public void setData(PayEntity data) {
        super.setData(data);

        // For discPrice 98 and origPrice 128, the line reads the description, then 98.0元, then
        // 128.0元 struck through, a space and the tag, because String.valueOf of a float prints a
        // decimal part.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        SpannableString priceSpan = new SpannableString(String.valueOf(data.getDiscPrice()));
        ForegroundColorSpan fcs = new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimaryDarkYellow));
        // Each span covers its whole string, so after appending the colour stays on exactly that
        // piece.
        priceSpan.setSpan(fcs, 0, priceSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString oldPriceSpan = new SpannableString(String.valueOf(data.getOrigPrice()) + "元");
        ForegroundColorSpan oldFcs = new ForegroundColorSpan(getContext().getResources().getColor(R.color.third_text));
        oldPriceSpan.setSpan(oldFcs, 0, oldPriceSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 删除线
        oldPriceSpan.setSpan(new StrikethroughSpan(), 0, oldPriceSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableString tagSpan = new SpannableString(data.getPriceTag());
        ForegroundColorSpan tagForcs = new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimary));
        tagSpan.setSpan(tagForcs, 0, tagSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // dp单位
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(14, true);
        // Only the tag gets a fixed size; the other pieces keep the TextView's own text size.
        tagSpan.setSpan(absoluteSizeSpan, 0, tagSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.append(data.getTypeDesc());
        ssb.append(priceSpan);
        ssb.append("元 ");
        ssb.append(oldPriceSpan);
        ssb.append(" ");
        ssb.append(tagSpan);

        typeText.setText(ssb);
        // Reflects the model flag only. Tapping a row changes the flag in PayActivity, which then
        // rebinds the row.
        selectBox.setChecked(data.isSelect());
    }


}
