/*
 * Binds a real book tile: its name, its kanji count, and the def label, which shows only when
 * getDef() is 1.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal;

import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class KanjiCollectBookHolder extends BaseViewHolder<KanjiCollectBook> {

    private final TextView nameText;
    private final TextView numText;
    private final TextView defText;

    public KanjiCollectBookHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.dict_main_txt_name);
        numText = (TextView) itemView.findViewById(R.id.dict_main_txt_num);
        defText = (TextView) itemView.findViewById(R.id.dict_main_txt_def);
    }

    @Override
    public void setData(KanjiCollectBook book) {
        nameText.setText(book.getName());
        // The count gets a fixed suffix, so a getNum() of 12 shows as "12字".
        numText.setText(book.getNum() + "字");
        // INVISIBLE rather than GONE keeps the label's space in the layout whether or not it is
        // shown.
        defText.setVisibility(book.getDef() == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
