/*
 * Row view holder for the kana error list. The constructor looks up the four text views once, and
 * setData fills them from a Kana each time the row is bound.
 */
package com.selverel.cookbook.module.kana.elist;

import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.word.entity.Kana;
import com.kakajapan.word.R;

public class KanaErrorListViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<Kana> {

    private final TextView hiraText;
    private final TextView kataText;
    private final TextView romajiText;
    private final TextView timesText;

    public KanaErrorListViewHolder(View itemView) {
        super(itemView);
        this.hiraText = itemView.findViewById(R.id.kana_error_list_txt_hira);
        this.kataText = itemView.findViewById(R.id.kana_error_list_txt_kata);
        this.romajiText = itemView.findViewById(R.id.kana_error_list_txt_romaji);
        this.timesText = itemView.findViewById(R.id.kana_error_list_txt_times);
    }

    @Override
    public void setData(Kana kana) {
        hiraText.setText(kana.getHiragana());
        kataText.setText(kana.getKatakana());
        romajiText.setText(kana.getRomaji());
        // The error count is an int, so it is turned into a string first. Passing it directly to
        // setText would be read as a string resource id.
        timesText.setText(String.valueOf(kana.getErrorTimes()));
    }
}
