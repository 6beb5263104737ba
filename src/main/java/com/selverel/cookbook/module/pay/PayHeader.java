/*
 * Supplies the static header_pay view placed above the package list; it carries no data, so
 * onBindView does nothing.
 */
package com.selverel.cookbook.module.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.kakajapan.word.R;

/**
 * @description: 头布局
 */
public class PayHeader implements RecyclerArrayAdapter.ItemView {

    @Override
    public View onCreateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.header_pay, parent, false);
    }

    @Override
    public void onBindView(View headerView) {

    }
}
