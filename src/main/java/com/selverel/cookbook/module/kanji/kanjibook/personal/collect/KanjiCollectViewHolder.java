/*
 * Binds one collected kanji to a list row: the kanji text goes in one view, and its reading,
 * formatted by KanaUtils.formatReading, goes in the other.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal.collect;

import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.common.utils.KanaUtils;
import com.selverel.cookbook.module.kanji.entity.KanjiSearch;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class KanjiCollectViewHolder extends BaseViewHolder<KanjiSearch> {
    private final TextView wordText;
    private final TextView kanaText;

    /**
     * Both text views are looked up once per holder and reused each time setData rebinds it to
     * another item.
     */
    public KanjiCollectViewHolder(View itemView) {
        super(itemView);
        wordText = (TextView) itemView.findViewById(R.id.dict_collect_txt_word);
        kanaText = (TextView) itemView.findViewById(R.id.dict_collect_txt_kana);
    }

    @Override public void setData(KanjiSearch data) {
        wordText.setText(data.getKanji());
        kanaText.setText(KanaUtils.formatReading(data.getReading()));
    }
}
