/*
 * Binds one grammar book into a grid cell, showing its name, its grammar count and a VIP marker.
 */
package com.selverel.cookbook.module.grammar.book.second;

import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.grammar.entity.GrammarBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class GrammarBookSecondViewHolder extends BaseViewHolder<GrammarBook> {

    private final TextView nameView;
    private final TextView numView;
    private final TextView vipView;

    public GrammarBookSecondViewHolder(View itemView) {
        super(itemView);

        nameView = itemView.findViewById(R.id.dict_wordbook_second_txt_name);
        numView = itemView.findViewById(R.id.dict_wordbook_second_txt_num);
        vipView = itemView.findViewById(R.id.dict_wordbook_second_txt_vip);
    }

    @Override
    public void setData(GrammarBook data) {
        nameView.setText(data.getName());
        // String concatenation turns the count into text; setText with a bare int would treat it
        // as a string resource id.
        numView.setText(data.getGrammarNum() + "");
        // The marker follows handleBookClick's rule that positive points need VIP. INVISIBLE
        // rather than GONE keeps its space, so the cells line up.
        vipView.setVisibility(data.getPoints() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
