/*
 * Holds the add cell. It binds nothing because that layout is static, and taps on it are handled
 * by the activity by position.
 */
package com.selverel.cookbook.module.grammar.userbook;

import android.view.View;

import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class GrammarUserBookAddHolder extends BaseViewHolder<GrammarUserBook> {

    public GrammarUserBookAddHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(GrammarUserBook data) {
    }

}
