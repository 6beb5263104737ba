/*
 * Builds one numbered interpretation row for a dictionary entry. It inflates the row layout, fills
 * in the number and the meaning text, then adds one example view for each non-null example to the
 * row's example container; callers take the finished row from getView and add it to a parent.
 */
package com.selverel.cookbook.module.dict.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selverel.cookbook.module.dict.entity.DInterpretation;
import com.selverel.cookbook.module.grammar.detail.GrammarExampleItemView;
import com.selverel.cookbook.module.grammar.entity.GrammarExample;
import com.kakajapan.word.R;

import java.util.List;

public class DictInterpretationItem {
    private View itemView;

    public DictInterpretationItem(Context context, DInterpretation inter, int index) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_dict_word_detail_inters, null);

        TextView txtIndex = (TextView) itemView.findViewById(R.id.dict_word_detail_txt_inter_no);
        TextView txtInter = (TextView) itemView.findViewById(R.id.dict_word_detail_txt_inter);

        // The index is zero-based, so index 0 shows as "1." and index 2 as "3.".
        txtIndex.setText((index + 1) + ".");
        txtInter.setText(inter.getInter());

        //例句
        List<GrammarExample> examples = inter.getExamples();
        // With a null or empty list the example container stays empty. Null entries are skipped,
        // and since examples carry no numbers this leaves no visible gap.
        if(examples != null && !examples.isEmpty()) {
            LinearLayout examplesLayout = (LinearLayout) itemView.findViewById(R.id.dict_word_detail_layout_examples);

            for (int i = 0, size = examples.size(); i < size; i++) {
                GrammarExample item = examples.get(i);
                if (item == null) {
                    continue;
                }
                examplesLayout.addView(new GrammarExampleItemView(context, item).getView());
            }
        }
    }

    public View getView() {
        return itemView;
    }
}
