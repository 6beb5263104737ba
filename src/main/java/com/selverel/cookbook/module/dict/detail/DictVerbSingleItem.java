/*
 * Builds one conjugation row that shows a form's title beside its transformed text; DictVerbItem
 * stacks these rows under a verb heading.
 */
package com.selverel.cookbook.module.dict.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selverel.cookbook.module.dict.entity.DVerbWordSingle;
import com.kakajapan.word.R;

public class DictVerbSingleItem {
    private View itemView;

    public DictVerbSingleItem(Context context, DVerbWordSingle verbSingle) {
        itemView = LayoutInflater.from(context).inflate(R.layout.item_dict_word_detail_verb_singles, null);

        TextView txtTitle = (TextView) itemView.findViewById(R.id.dict_word_detail_txt_verb_title);
        TextView txtTrans = (TextView) itemView.findViewById(R.id.dict_word_detail_txt_verb_transform);

        // Both texts are shown exactly as the form holds them, with no formatting, numbering or
        // empty check.
        txtTitle.setText(verbSingle.getTitle());
        txtTrans.setText(verbSingle.getTransform());
    }

    public View getView() {
        return itemView;
    }
}
