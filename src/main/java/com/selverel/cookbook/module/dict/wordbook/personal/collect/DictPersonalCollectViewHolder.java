/*
 * Fills one row of the collected-word list: the word, kana, tone and meaning go to their own text
 * views, and one more view shows the kanji form, or the foreign form when the kanji is empty.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.kakajapan.word.R;

public class DictPersonalCollectViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<DWordSearch> {

    private final TextView nameText;
    private final TextView toneText, kanaText,kanjiText,interText;

    public DictPersonalCollectViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.dict_collect_txt_word);
        kanaText = itemView.findViewById(R.id.dict_collect_txt_kana);
        toneText = itemView.findViewById(R.id.dict_collect_txt_tone);
        kanjiText = itemView.findViewById(R.id.dict_collect_txt_kanji);
        interText = itemView.findViewById(R.id.dict_collect_txt_inter);
    }

    @Override
    public void setData(final DWordSearch data) {
        nameText.setText(data.getWord());
        kanaText.setText(data.getKana());
        interText.setText(data.getInter());
        toneText.setText(data.getTone());

        // Every branch sets the text, so a recycled row never keeps the previous word's form; with
        // no kanji but a foreign form the foreign form shows, and with neither the view is
        // blanked.
        if( !TextUtils.isEmpty(data.getKanji())){
            kanjiText.setText(data.getKanji());
        }else if( !TextUtils.isEmpty(data.getForeign())){
            kanjiText.setText(data.getForeign());
        }else{
            kanjiText.setText("");
        }
    }
}
