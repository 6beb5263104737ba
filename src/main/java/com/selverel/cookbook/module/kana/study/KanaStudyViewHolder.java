/*
 * Row view for one KanaStudyItem: it shows the kana title with a colored, enlarged span, marks the
 * check view as selected when a boolean preference keyed by the kana string is true, and forwards
 * taps on its study and test buttons to a listener. The item field is replaced on each setData, so
 * a recycled holder always reports the item it currently shows.
 */
package com.selverel.cookbook.module.kana.study;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverel.cookbook.config.PrefUtils;
import com.kakajapan.word.R;

public class KanaStudyViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<KanaStudyItem> implements View.OnClickListener {

    private final TextView titleView;
    private final View checkView;
    private KanaStudyItem item;
    private KanaStudyViewHolder.OnKanaStudyListener listener;

    public KanaStudyViewHolder(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
        titleView = (TextView) itemView.findViewById(R.id.kana_study_txt_title);

        itemView.findViewById(R.id.kana_study_btn_study).setOnClickListener(this);
        itemView.findViewById(R.id.kana_study_btn_test).setOnClickListener(this);

        checkView = itemView.findViewById(R.id.kana_study_txt_check);
    }

    private void onTestClicked() {
        // The kana string is saved under a preference key before the listener runs, so it is
        // stored even when no listener is set.
        PrefUtils.putString2(getContext(), "key_kana_study_title", item.getKana());
        if (listener != null) {
            listener.onTestClick(item);
        }
    }

    public void onStudyClicked() {
        if (listener != null) {
            listener.onStudyClick(item);
        }
    }

    @Override
    public void setData(KanaStudyItem object) {
        super.setData(object);
        item = object;
        SpannableString title = new SpannableString(object.getKana());
        title.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorPrimaryBlue)),
                0, title.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The size 18 is in dp because the second argument is true.
        title.setSpan(new AbsoluteSizeSpan(18, true),
                0, title.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        titleView.setText(title);
        // The kana string itself is the preference key for the checked state.
        if (PrefUtils.getBoolean2(getContext(), item.getKana())) {
            checkView.setSelected(true);
        } else {
            checkView.setSelected(false);
        }
    }

    public void setListener(OnKanaStudyListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kana_study_btn_study: {
                onStudyClicked();
                break;
            }
            case R.id.kana_study_btn_test: {
                onTestClicked();
                break;
            }
        }
    }

    /**
     * Callback for the two row buttons; KanaStudyAdapter implements it to relay clicks outward.
     */
    public interface OnKanaStudyListener {
        void onStudyClick(KanaStudyItem item);

        void onTestClick(KanaStudyItem item);
    }
}
