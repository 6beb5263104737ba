/*
 * Builds the view for one meaning of a grammar point: its number, text and notation, followed by
 * one GrammarExampleItemView per example. The caller supplies the index and the total, so
 * numbering is left out when there is only one meaning.
 */
package com.selverel.cookbook.module.grammar.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selverel.cookbook.module.grammar.entity.GrammarExample;
import com.selverel.cookbook.module.grammar.entity.GrammarInterpretation;
import com.kakajapan.word.R;

import java.util.List;

public class GrammarInterpretationItemView {

    private View view;

    public GrammarInterpretationItemView(Context context, final GrammarInterpretation inter, int index, int totals) {
        view = LayoutInflater.from(context).inflate(R.layout.item_grammar_detail_inters, null);
        TextView txtInterNo = view.findViewById(R.id.grammar_detail_txt_inter_no);
        TextView txtInter = view.findViewById(R.id.grammar_detail_txt_inter);
        TextView txtNotation = view.findViewById(R.id.grammar_detail_txt_notation);

        // For example, index 0 of totals 3 shows "1.", while a single meaning hides the number.
        if (totals == 1) {
            txtInterNo.setVisibility(View.GONE);
        } else {
            txtInterNo.setVisibility(View.VISIBLE);
            txtInterNo.setText((index + 1) + ".");
        }
        // A value that is a single space counts as empty, so in both cases the line is hidden.
        if (TextUtils.isEmpty(inter.getInter()) || " ".equals(inter.getInter())) {
            txtInter.setVisibility(View.GONE);
        } else {
            txtInter.setVisibility(View.VISIBLE);
            txtInter.setText(inter.getInter());
        }
        if (TextUtils.isEmpty(inter.getNotation())) {
            txtNotation.setVisibility(View.GONE);
        } else {
            txtNotation.setVisibility(View.VISIBLE);
            txtNotation.setText(inter.getNotation());
        }

        List<GrammarExample> exList = inter.getExamples();
        // A null or empty list leaves the examples layout untouched.
        if (exList != null && !exList.isEmpty()) {
            int count = exList.size();
            LinearLayout exLayout = view.findViewById(R.id.grammar_detail_layout_examples);
            for (int i = 0; i < count; i++) {
                GrammarExample ex = exList.get(i);
                // Null entries are skipped, and the rest are appended in list order.
                if (ex != null) {
                    View exView = new GrammarExampleItemView(context, ex).getView();
                    exLayout.addView(exView);
                }
            }
        }
    }

    public View getView() {
        return view;
    }
}
