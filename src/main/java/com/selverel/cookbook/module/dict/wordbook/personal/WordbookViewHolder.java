/*
 * Fills a wordbook tile with its name, its word count followed by 词, and a marker shown only when
 * the def flag equals 1.
 */
package com.selverel.cookbook.module.dict.wordbook.personal;

import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class WordbookViewHolder extends BaseViewHolder<DWordBook> {
    private final TextView nameView;
    private final TextView countView;
    private final TextView defView;

    public WordbookViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.dict_main_txt_name);
        countView = itemView.findViewById(R.id.dict_main_txt_num);
        defView = itemView.findViewById(R.id.dict_main_txt_def);
    }

    @Override
    public void setData(DWordBook wordBook) {
        nameView.setText(wordBook.getName());
        countView.setText(wordBook.getWordNum() + "词");
        // INVISIBLE rather than GONE keeps the marker's space, so each tile keeps the same layout
        // whether the marker shows or not.
        defView.setVisibility(wordBook.getDef() == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
