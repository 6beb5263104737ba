/*
 * Holder for the placeholder add tile. setData binds nothing, so the tile shows only what its
 * layout inflates.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal;

import android.view.View;

import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class KanjiCollectBookAddHolder extends BaseViewHolder<KanjiCollectBook> {

    public KanjiCollectBookAddHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(KanjiCollectBook book) {
    }
}
