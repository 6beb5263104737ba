/*
 * Binds the add tile at the end of the wordbook grid; setData is empty, so the tile shows only its
 * inflated layout.
 */
package com.selverel.cookbook.module.dict.wordbook.personal;

import android.view.View;

import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class AddWordbookViewHolder extends BaseViewHolder<DWordBook> {
    public AddWordbookViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(DWordBook wordBook) {

    }
}
