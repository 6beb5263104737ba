/*
 * Lets the user pick one of three granularity modes and reports the choice as a label and a value:
 * 0 for small, 1 for medium and 2 for large. Each pick dismisses the dialog before calling the
 * listener, and with no listener set a pick just closes it.
 */
package com.selverel.cookbook.module.segment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kakajapan.word.R;

/**
 *
 * 分词模式选择对话框
 */
public class SegmentModeSelectedDialog extends Dialog implements View.OnClickListener {

    /**
     * Optional; while it is null, picks only dismiss the dialog.
     */
    private ModeSelectListener mListener;

    public SegmentModeSelectedDialog(Context context) {
        super(context);
    }

    public SegmentModeSelectedDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * These label strings match the ones getModeName in the fragment builds for the same values,
     * so a label picked here and one restored from history read the same.
     */
    private void onLargeClicked() {
        dismiss();
        if (mListener != null) {
            mListener.onModeSelected("分词粒度 -> 大", 2);
        }
    }

    private void onLittleClicked() {
        dismiss();
        if (mListener != null) {
            mListener.onModeSelected("分词粒度 -> 小", 0);
        }
    }

    private void onMediumClicked() {
        dismiss();
        if (mListener != null) {
            mListener.onModeSelected("分词粒度 -> 中", 1);
        }
    }

    public void setListener(ModeSelectListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.segment_mode_type_txt_large:
                onLargeClicked();
                break;
            case R.id.segment_mode_type_txt_little:
                onLittleClicked();
                break;
            case R.id.segment_mode_type_txt_medium:
                onMediumClicked();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_segment_mode_selected);
        findViewById(R.id.segment_mode_type_txt_large).setOnClickListener(this);
        findViewById(R.id.segment_mode_type_txt_medium).setOnClickListener(this);
        findViewById(R.id.segment_mode_type_txt_little).setOnClickListener(this);
    }

    /**
     * mode is the display label, and modeValue is the number sent as the request's mode.
     */
    public interface ModeSelectListener {
        void onModeSelected(String mode, int modeValue);
    }
}
