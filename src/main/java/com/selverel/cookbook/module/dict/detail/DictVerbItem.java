/*
 * Builds the verb-conjugation block for a word, reusing the part-of-speech layout. The heading
 * slot holds the verb's title, and the interpretation container gets one unnumbered
 * DictVerbSingleItem for each conjugation form, in list order.
 */
package com.selverel.cookbook.module.dict.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selverel.cookbook.module.dict.entity.DVerbWord;
import com.selverel.cookbook.module.dict.entity.DVerbWordSingle;
import com.kakajapan.word.R;

import java.util.List;

public class DictVerbItem {
    private View itemView;

    public DictVerbItem(Context context, DVerbWord verbWord) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_dict_word_detail_pos, null);
        TextView txtPos = (TextView) itemView.findViewById(R.id.dict_word_detail_txt_pos);

        txtPos.setText(verbWord.getTitle());

        //动词变形
        List<DVerbWordSingle> list = verbWord.getList();
        // A null or empty form list returns after the title is set, so the block shows only its
        // heading.
        if(list == null || verbWord.getList().isEmpty()) {
            return;
        }

        // The forms go into the container with the interpretation id because this block inflates
        // the same layout as DictPartOfSpeechItem.
        LinearLayout verbsLayout = (LinearLayout) itemView.findViewById(R.id.dict_word_detail_layout_inters);
        for (int i = 0, size = list.size(); i < size; i++) {
            DVerbWordSingle item = list.get(i);
            if (item == null) {
                continue;
            }
            verbsLayout.addView(new DictVerbSingleItem(context, item).getView());
        }
    }

    public View getView() {
        return itemView;
    }
}
