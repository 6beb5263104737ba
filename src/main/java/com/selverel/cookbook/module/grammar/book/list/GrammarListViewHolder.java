/*
 * Fills one grammar list row from a grammar point, hiding each optional part whose text is empty.
 */
package com.selverel.cookbook.module.grammar.book.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.grammar.entity.GrammarOut;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class GrammarListViewHolder extends BaseViewHolder<GrammarOut> {

    private final TextView noView;
    private final TextView grammarView;
    private final TextView connectionView;
    private final TextView interView;
    private final TextView levelView;
    private final TextView timeView;

    public GrammarListViewHolder(View itemView) {
        super(itemView);
        noView = (TextView) itemView.findViewById(R.id.item_grammar_list_txt_no);
        grammarView = (TextView) itemView.findViewById(R.id.item_grammar_list_txt_grammar);
        connectionView = (TextView) itemView.findViewById(R.id.item_grammar_list_txt_connection);
        interView = (TextView) itemView.findViewById(R.id.item_grammar_list_txt_inter);
        levelView = (TextView) itemView.findViewById(R.id.item_grammar_list_txt_level);
        timeView = (TextView) itemView.findViewById(R.id.item_grammar_list_txt_time);
    }

    @Override
    public void setData(GrammarOut data) {
        // Visibility is set on both branches because row views are recycled and may still be
        // hidden from an earlier item.
        if (TextUtils.isEmpty(data.getNo())) {
            noView.setVisibility(View.GONE);
        } else {
            noView.setVisibility(View.VISIBLE);
            noView.setText(data.getNo());
        }
        grammarView.setText(data.getGrammar());
        // The level is shown with an N prefix, so level 3 appears as N3.
        levelView.setText("N" + data.getLevel());
        if (TextUtils.isEmpty(data.getConnection())) {
            connectionView.setVisibility(View.GONE);
        } else {
            connectionView.setText(data.getConnection());
            connectionView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(data.getInter())) {
            // The explanation is made invisible rather than gone, so the row keeps its space when
            // the text is empty. The number, connection and time views collapse instead.
            interView.setVisibility(View.INVISIBLE);
        } else {
            interView.setText(data.getInter());
            interView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(data.getTime())) {
            // An empty time removes the view from the layout instead of showing a blank line.
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setText(data.getTime());
            timeView.setVisibility(View.VISIBLE);
        }
    }
}
