/*
 * Binds one KanjiBook to a grid cell, showing its name, its kanji count followed by 字, and a VIP
 * marker. The three views are looked up once in the constructor and reused on every setData call.
 */
package com.selverel.cookbook.module.kanji.kanjibook.official.second;

import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.kanji.entity.KanjiBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class KanjiBookSecondViewHolder extends BaseViewHolder<KanjiBook> {

    private final TextView nameText, numText, vipText;

    public KanjiBookSecondViewHolder(View view) {
        super(view);

        nameText = view.findViewById(R.id.dict_wordbook_second_txt_name);
        numText = view.findViewById(R.id.dict_wordbook_second_txt_num);
        vipText = view.findViewById(R.id.dict_wordbook_second_txt_vip);
    }

    @Override
    public void setData(KanjiBook data) {
        nameText.setText(data.getName());
        numText.setText(data.getNum() + "字");
        // INVISIBLE rather than GONE keeps the marker's space, so free and paid cells keep the
        // same layout. For example, points 0 hides the marker and points 3 shows it.
        vipText.setVisibility(data.getPoints() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
