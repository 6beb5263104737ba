/*
 * Binds one DWordSearch to a row showing word, kana, tone, inter text and a kanji or foreign form,
 * and keeps the row check box in step with the item's selected flag. The holder registers itself
 * as the box's listener, so ticking a row writes straight into the data item that the activity's
 * select-all and add actions read.
 */
package com.selverel.cookbook.module.article.word;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.selverel.cookbook.module.dict.entity.DWordSearch;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

/**
 * 用于绑定生词到视图的实现类
 */

public class ArticleWordViewHolder extends BaseViewHolder<DWordSearch>
        implements CompoundButton.OnCheckedChangeListener {

    /**
     * The item currently bound; a recycled holder overwrites it in setData.
     */
    private DWordSearch word;

    private final TextView wordView;

    private final TextView kanaView;

    private final TextView toneView;

    private final TextView kanjiView;

    private final TextView interView;

    private final AppCompatCheckBox checkBox;

    public ArticleWordViewHolder(View itemView) {
        super(itemView);
        wordView = (TextView) itemView.findViewById(R.id.dict_collect_txt_word);
        kanaView = (TextView) itemView.findViewById(R.id.dict_collect_txt_kana);
        toneView = (TextView) itemView.findViewById(R.id.dict_collect_txt_tone);
        kanjiView = (TextView) itemView.findViewById(R.id.dict_collect_txt_kanji);
        interView = (TextView) itemView.findViewById(R.id.dict_collect_txt_inter);
        checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.dict_collect_chk_selected);
    }

    /**
     * 绑定数据
     *
     * @param result 单个生词
     */
    @Override
    public void setData(DWordSearch result) {
        super.setData(result);
        // Assigned before setChecked below, because setChecked fires onCheckedChanged, which must
        // write into this item and not into the one previously bound to a recycled row.
        word = result;

        wordView.setText(result.getWord());
        kanaView.setText(result.getKana());
        interView.setText(result.getInter());
        toneView.setText(result.getTone());
        // Kanji is preferred, then the foreign form; clearing the text otherwise stops a recycled
        // row from showing an earlier word's text.
        if (!TextUtils.isEmpty(result.getKanji())) {
            kanjiView.setText(result.getKanji());
        } else {
            if (!TextUtils.isEmpty(result.getForeign())) {
                kanjiView.setText(result.getForeign());
            } else {
                kanjiView.setText("");
            }
        }
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setChecked(result.isSelected());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the box state back into the bound item, where the activity reads it.
        word.setSelected(isChecked);
    }

}
