/*
 * Binds one grammar book into a grid cell. The three TextViews are looked up once in the
 * constructor and reused on every setData call as the holder is recycled.
 */
package com.selverel.cookbook.module.grammar.userbook;

import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;

public class GrammarUserBookViewHolder extends BaseViewHolder<GrammarUserBook> {

    private final TextView nameText;
    private final TextView numText;
    private final TextView defText;

    public GrammarUserBookViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.dict_main_txt_name);
        numText = (TextView) itemView.findViewById(R.id.dict_main_txt_num);
        defText = (TextView) itemView.findViewById(R.id.dict_main_txt_def);
    }

    @Override
    public void setData(GrammarUserBook data) {
        nameText.setText(data.getName());
        // The count is joined to the 条 counter suffix, so 12 is shown as "12条".
        numText.setText(data.getGrammarNum() + "条");
        // defText is shown only when getDef() returns 1. INVISIBLE keeps the view's space, so
        // every cell keeps the same layout.
        defText.setVisibility(data.getDef() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

}
