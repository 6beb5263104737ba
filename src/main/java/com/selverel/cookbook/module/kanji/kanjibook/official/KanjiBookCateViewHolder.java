/*
 * Binds one KanjiBookCateSecond to a list row. The constructor looks up the row's four views once,
 * and setData fills the title, description and count text and hides the state image.
 * KanjiBookListAdapter creates one of these for each inflated item_kanjibook_list row.
 */
package com.selverel.cookbook.module.kanji.kanjibook.official;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverel.cookbook.module.kanji.entity.KanjiBookCateSecond;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class KanjiBookCateViewHolder extends BaseViewHolder<KanjiBookCateSecond> {
    private final TextView titleText;
    private final TextView descText;
    private final TextView numText;
    private final ImageView stateImage;

    public KanjiBookCateViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.wordbook_txt_name);
        descText = (TextView) itemView.findViewById(R.id.wordbook_txt_desc);
        numText = (TextView) itemView.findViewById(R.id.wordbook_txt_word_num);
        stateImage = (ImageView) itemView.findViewById(R.id.wordbook_img_state);
    }

    @Override
    public void setData(KanjiBookCateSecond second) {
        // The base call comes first so the holder's stored item matches what the views display.
        super.setData(second);

        // Set to GONE on every bind, so a recycled row never shows the image and its space
        // collapses.
        stateImage.setVisibility(View.GONE);
        titleText.setText(second.getName());
        descText.setText(second.getDesc());
        numText.setText(second.getNum());
    }

}
