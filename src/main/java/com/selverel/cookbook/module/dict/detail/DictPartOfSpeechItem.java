/*
 * Builds the block for one part of speech: its label on top and, below it, one numbered
 * DictInterpretationItem for each interpretation. Rows are numbered by list position, so if a null
 * entry at position 1 is skipped, the remaining rows read 1., 3., and so on.
 */
package com.selverel.cookbook.module.dict.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selverel.cookbook.module.dict.entity.DInterpretation;
import com.selverel.cookbook.module.dict.entity.DPartOfSpeech;
import com.kakajapan.word.R;

import java.util.List;

public class DictPartOfSpeechItem {
    private View itemView;

    public DictPartOfSpeechItem(Context context, DPartOfSpeech pos) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_dict_word_detail_pos, null);
        TextView txtPos = (TextView) itemView.findViewById(R.id.dict_word_detail_txt_pos);

        txtPos.setText(pos.getIllu());

        //释义
        List<DInterpretation> inters = pos.getInters();
        // A null or empty list returns early, so the label is shown with no interpretation rows.
        if(inters == null || pos.getInters().isEmpty()) {
            return;
        }
        LinearLayout intersLayout = (LinearLayout) itemView.findViewById(R.id.dict_word_detail_layout_inters);
        for (int i = 0, size = inters.size(); i < size; i++) {
            DInterpretation item = inters.get(i);
            if (item == null) {
                continue;
            }
            // Passing i rather than a separate counter ties each row's number to its place in the
            // source list.
            intersLayout.addView(new DictInterpretationItem(context, item, i).getView());
        }
    }

    public View getView() {
        return itemView;
    }
}
