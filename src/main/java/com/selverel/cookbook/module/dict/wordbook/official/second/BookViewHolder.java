/*
 * Binds one word book grid cell, showing its name, its word count with a suffix and a marker for
 * books that cost points.
 */
package com.selverel.cookbook.module.dict.wordbook.official.second;

import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.dict.entity.DictWordBook;
import com.kakajapan.word.R;

/**
 * 单词本列表
 */
public class BookViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<DictWordBook> {

    private final TextView nameText;
    private final TextView numText;
    private final TextView vipText;

    public BookViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.dict_wordbook_second_txt_name);
        numText = itemView.findViewById(R.id.dict_wordbook_second_txt_num);
        vipText = itemView.findViewById(R.id.dict_wordbook_second_txt_vip);
    }

    @Override
    public void setData(DictWordBook data) {
        nameText.setText(data.getName());
        numText.setText(data.getWordNum() + "词");
        // The marker shows only when points is above 0; INVISIBLE rather than GONE keeps its
        // space, so cells line up. With points 0 it is hidden but still takes room.
        vipText.setVisibility(data.getPoints() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
