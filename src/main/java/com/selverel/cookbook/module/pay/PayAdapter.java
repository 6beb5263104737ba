/*
 * List adapter for the packages: it inflates item_pay for each row and binds it through
 * PayItemHolder, while PayActivity adds the header and footer.
 */
package com.selverel.cookbook.module.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kakajapan.word.R;
import com.alsania.base.common.view.recycler.BaseAdapter;

/**
 * @description: 套餐适配器
 */
public class PayAdapter extends BaseAdapter<PayEntity> {

    public PayAdapter(Context context) {
        super(context);
    }

    @Override
    public com.jude.easyrecyclerview.adapter.BaseViewHolder<PayEntity> OnCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pay, parent, false);
        return new PayItemHolder(view);
    }
}
