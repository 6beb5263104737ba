/*
 * Shows and edits three example-display preferences: whether kanji marks are shown, which of three
 * mark types they use, and whether example segments are shown. onCreateView inflates the layout,
 * and initViews reads each value from PrefUtils into the widgets. Taps on the three row layouts
 * reach onClick, which either toggles a checkbox or opens a single-choice dialog, then writes the
 * new value straight back to PrefUtils. The kanji-mark checkbox also greys out the mark-type row
 * through updateKanjiMarkColors and blocks that row's dialog while it is unchecked.
 */
package com.selverel.cookbook.module.grammar.detail.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.selverel.cookbook.config.PrefUtils;
import com.kakajapan.word.R;

import app.BaseFragment;

public class GrammarSettingFragment extends BaseFragment implements View.OnClickListener {
    private TextView kanjiMarkTypeValue;
    private AppCompatCheckBox segmentCheckBox;
    private AppCompatCheckBox kanjiMarkCheckBox;
    /**
     * Display names for the mark types. The position in this array is the int stored under
     * key_kanji_mark_type, so initViews and the dialog must both use this same order.
     */
    private String[] kanjiMarkTypeNames;

    private TextView kanjiMarkTypeTitle;

    private void initViews(View rootView) {
        kanjiMarkTypeNames = new String[]{"平假名", "片假名", "罗马字"};
        kanjiMarkTypeValue = rootView.findViewById(R.id.review_setting_txt_kanji_mark_type);
        kanjiMarkTypeTitle = rootView.findViewById(R.id.review_setting_txt_kanji_mark_type_title);
        // Falls back to index 0 when nothing is stored. The value is used directly as an index
        // into the three names, so it must be 0, 1 or 2.
        int typeIndex = PrefUtils.getInt2(getContext(), "key_kanji_mark_type", 0);
        kanjiMarkTypeValue.setText(kanjiMarkTypeNames[typeIndex]);

        kanjiMarkCheckBox = rootView.findViewById(R.id.review_setting_checkbox_kanji_mark);
        boolean kanjiMarkChecked = PrefUtils.getBooleanOrDefault(getContext(), "key_kanji_mark", true);
        kanjiMarkCheckBox.setChecked(kanjiMarkChecked);
        segmentCheckBox = rootView.findViewById(R.id.review_setting_checkbox_segment);
        boolean chunkChecked = PrefUtils.getBooleanOrDefault(getContext(), "key_is_show_example_segment", true);
        segmentCheckBox.setChecked(chunkChecked);
        // Must run after kanjiMarkTypeTitle and kanjiMarkTypeValue are bound, because it sets
        // their colours. It takes the checkbox state just restored from prefs.
        updateKanjiMarkColors(kanjiMarkCheckBox.isChecked());

        // The whole row is the tap target, not only the checkbox; each of these rows is routed
        // through onClick.
        rootView.findViewById(R.id.review_setting_layout_kanji_mark_type).setOnClickListener(this);
        rootView.findViewById(R.id.review_setting_layout_kanji_mark).setOnClickListener(this);
        rootView.findViewById(R.id.review_setting_layout_segment).setOnClickListener(this);
    }

    /**
     * When enabled, the title uses primary_text and the value uses secondary_text. When disabled,
     * both use fourth_text so the row reads as inactive.
     */
    private void updateKanjiMarkColors(boolean kanjiMarkOpen) {
        if (kanjiMarkOpen) {
            kanjiMarkTypeTitle.setTextColor(getResources().getColor(R.color.primary_text));
            kanjiMarkTypeValue.setTextColor(getResources().getColor(R.color.secondary_text));
        } else {
            kanjiMarkTypeTitle.setTextColor(getResources().getColor(R.color.fourth_text));
            kanjiMarkTypeValue.setTextColor(getResources().getColor(R.color.fourth_text));
        }
    }

    public static Fragment newInstance() {
        return new GrammarSettingFragment();
    }

    private void toggleSegment() {
        // Flips the widget first and then saves its new state, so the pref matches what is shown.
        // For example, a checked box becomes unchecked and false is stored.
        segmentCheckBox.setChecked(!segmentCheckBox.isChecked());
        PrefUtils.putBoolean2(getContext(), "key_is_show_example_segment", segmentCheckBox.isChecked());
    }

    private void toggleKanjiMark() {
        kanjiMarkCheckBox.setChecked(!kanjiMarkCheckBox.isChecked());
        PrefUtils.putBoolean2(getContext(), "key_kanji_mark", kanjiMarkCheckBox.isChecked());
        // The colours follow the toggle at once, and showKanjiMarkTypeDialog reads the same
        // checkbox to decide whether to open.
        updateKanjiMarkColors(kanjiMarkCheckBox.isChecked());
    }

    private void showKanjiMarkTypeDialog() {
        // The mark type can only be chosen while kanji marks are enabled
        if (!kanjiMarkCheckBox.isChecked()) {
            return;
        }
        // The current stored index becomes the pre-checked item in the dialog.
        int selectedIndex = PrefUtils.getInt2(getContext(), "key_kanji_mark_type", 0);
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setTitle("汉字标注方式选择");
        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // which is the tapped row's position. It is saved as the new type and shown in the label,
        // and picking any item closes the dialog without pressing a confirm button.
        b.setSingleChoiceItems(kanjiMarkTypeNames, selectedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrefUtils.putInt2(getContext(), "key_kanji_mark_type", which);
                kanjiMarkTypeValue.setText(kanjiMarkTypeNames[which]);
                dialog.dismiss();
            }
        });
        b.show();
    }

    /**
     * Each row registered in initViews arrives here by view id; any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.review_setting_layout_kanji_mark_type:
                showKanjiMarkTypeDialog();
                break;
            case R.id.review_setting_layout_kanji_mark:
                toggleKanjiMark();
                break;
            case R.id.review_setting_layout_segment:
                toggleSegment();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_grammar_detail_setting, container, false);
        initViews(rootView);
        return rootView;
    }
}
