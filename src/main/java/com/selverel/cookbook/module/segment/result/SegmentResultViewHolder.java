/*
 * Fills one result row from a token: its surface text, one chip per comma-separated piece of
 * getPos, the romaji, the reading and the getNormal text, plus a checkbox tied to the token's
 * selected flag. setData must run before the checkbox can change, since the listener writes to the
 * token stored there. Ticking a row therefore updates the same token objects that the activity
 * reads when adding words.
 */
package com.selverel.cookbook.module.segment.result;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.selverel.cookbook.module.segment.JapaneseSegmentEntity2;
import com.kakajapan.word.R;
import com.nex3z.flowlayout.FlowLayout;
import com.alsania.base.common.view.ColorButton;

public class SegmentResultViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<JapaneseSegmentEntity2.TokenEntity> implements CompoundButton.OnCheckedChangeListener {
    private final TextView surfaceText;
    private final TextView romajiText;
    private final TextView readingText;
    private final TextView jishoText;
    private final AppCompatCheckBox selectedCheck;
    private final FlowLayout posLayout;
    /**
     * Holders are reused across rows, so this points at the token bound last; assigning it before
     * the checkbox is updated keeps the previous token from receiving the new row's state.
     */
    private JapaneseSegmentEntity2.TokenEntity currentToken;
    private final View romajiLayout;
    private final View readingLayout;
    private final View jishoLayout;

    public SegmentResultViewHolder(View itemView) {
        super(itemView);
        surfaceText = (TextView) itemView.findViewById(R.id.segment_result_txt_surface);
        posLayout = (FlowLayout) itemView.findViewById(R.id.segment_result_flow_pos);
        romajiText = (TextView) itemView.findViewById(R.id.segment_result_txt_romaji);
        readingText = (TextView) itemView.findViewById(R.id.segment_result_txt_reading);
        jishoText = (TextView) itemView.findViewById(R.id.segment_result_txt_jisho);
        selectedCheck = (AppCompatCheckBox) itemView.findViewById(R.id.segment_result_chk_selected);
        romajiLayout = itemView.findViewById(R.id.segment_result_layout_romaji);
        readingLayout = itemView.findViewById(R.id.segment_result_layout_reading);
        jishoLayout = itemView.findViewById(R.id.segment_result_layout_jisho);
    }

    @Override
    public void setData(JapaneseSegmentEntity2.TokenEntity data) {
        super.setData(data);
        currentToken = data;
        surfaceText.setText(data.getSurface());
        // Clears chips left from an earlier binding of this reused holder, which would otherwise
        // pile up.
        posLayout.removeAllViews();
        // A value such as "a,b" yields two chips labelled a and b.
        String[] posArray = data.getPos().split(",");
        for (String pos:posArray) {
            ColorButton button = (ColorButton) LayoutInflater.from(getContext()).inflate(R.layout.item_segment_result_pos, null);
            button.setText(pos);
            posLayout.addView(button);
        }
        romajiText.setText(data.getRomaji());
        jishoText.setText(data.getNormal());
        readingText.setText(data.getReading());
        // Tokens with isOod set get no checkbox, so only select-all can change their flag.
        if (data.isOod()) {
            selectedCheck.setVisibility(View.GONE);
        } else {
            selectedCheck.setVisibility(View.VISIBLE);
        }
        // The listener is attached before setChecked, so setChecked may call onCheckedChanged,
        // which only writes the token's own flag back to it.
        selectedCheck.setOnCheckedChangeListener(this);
        selectedCheck.setChecked(data.isSelected());
        // Tokens with isMark set hide the romaji, reading and getNormal rows, leaving just the
        // surface text and chips.
        if (data.isMark()) {
            romajiLayout.setVisibility(View.GONE);
            readingLayout.setVisibility(View.GONE);
            jishoLayout.setVisibility(View.GONE);
        } else {
            romajiLayout.setVisibility(View.VISIBLE);
            readingLayout.setVisibility(View.VISIBLE);
            jishoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        currentToken.setSelected(isChecked);
    }
}
