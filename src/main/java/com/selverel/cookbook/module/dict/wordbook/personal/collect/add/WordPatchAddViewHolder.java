/*
 * Binds one batch-add result row and keeps its checkbox in step with the entity's selected flag.
 * setData chooses one of two layouts from the entity's objectId. Checkbox changes are written
 * straight back to the bound entity, which addWordsToBook and toggleAll then read.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.collect.add;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.selverel.cookbook.module.kana.util.KanaConverter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.nex3z.flowlayout.FlowLayout;

public class WordPatchAddViewHolder extends BaseViewHolder<WordPatchAddEntity> implements CompoundButton.OnCheckedChangeListener {

    private final TextView surfaceText;
    private final FlowLayout posFlow;
    private final TextView romajiText;
    private final TextView readingText;
    private final TextView jishoText;
    private final TextView jishoTipsText;
    private final View romajiLayout;
    private final View readingLayout;
    private final AppCompatCheckBox selectedCheckBox;

    /**
     * The entity bound most recently; onCheckedChanged writes into it, so it must be updated
     * before the checkbox is set during binding.
     */
    private WordPatchAddEntity currentEntity;

    public WordPatchAddViewHolder(View itemView) {
        super(itemView);
        surfaceText = itemView.findViewById(R.id.segment_result_txt_surface);
        posFlow = itemView.findViewById(R.id.segment_result_flow_pos);

        romajiText = itemView.findViewById(R.id.segment_result_txt_romaji);
        readingText = itemView.findViewById(R.id.segment_result_txt_reading);
        jishoText = itemView.findViewById(R.id.segment_result_txt_jisho);
        selectedCheckBox = itemView.findViewById(R.id.segment_result_chk_selected);

        romajiLayout = itemView.findViewById(R.id.segment_result_layout_romaji);
        readingLayout = itemView.findViewById(R.id.segment_result_layout_reading);
        itemView.findViewById(R.id.segment_result_layout_jisho);

        jishoTipsText = itemView.findViewById(R.id.segment_result_txt_jisho_tips);
    }

    @Override
    public void setData(WordPatchAddEntity data) {
        super.setData(data);
        currentEntity = data;

        // The part-of-speech area is never used in this list.
        posFlow.setVisibility(View.GONE);

        // An empty objectId marks an input word the server did not find: only the word and a
        // not-found note appear, with no reading, romaji or checkbox, so the row cannot be
        // selected.
        if (TextUtils.isEmpty(data.getObjectId())) {
            romajiLayout.setVisibility(View.GONE);
            readingLayout.setVisibility(View.GONE);
            selectedCheckBox.setVisibility(View.GONE);

            surfaceText.setText(data.getWord());
            jishoText.setText("未收录该词");
            jishoTipsText.setText("  提示  ");
        } else {
            surfaceText.setText(data.getWord());
            // The romaji is derived from the kana reading through KanaConverter, not supplied by
            // the server.
            romajiText.setText(KanaConverter.toRomaji(data.getKana()));
            readingText.setText(data.getKana());
            jishoText.setText(data.getInter());

            jishoTipsText.setText("  释义  ");

            selectedCheckBox.setVisibility(View.VISIBLE);
            // currentEntity already points at this row's data, so a callback fired by setChecked
            // below writes the entity's own flag back to it, and a recycled row cannot change the
            // previous entity.
            selectedCheckBox.setOnCheckedChangeListener(this);
            selectedCheckBox.setChecked(data.isSelected());

            romajiLayout.setVisibility(View.VISIBLE);
            readingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Storing the state on the entity keeps a selection alive when the row scrolls off screen
        // and its view is reused.
        currentEntity.setSelected(isChecked);
    }
}
