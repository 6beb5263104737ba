/*
 * Shows five history actions (copy, share, delete, clear and report) and forwards each tap to a
 * HistoryActionListener. onCreate wires all five views to onClick, which maps the view id to the
 * matching listener method. The dialog does not dismiss itself, so each listener method decides
 * whether to close it. setListener belongs before show, since a tap with no listener does nothing.
 */
package com.selverel.cookbook.module.segment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kakajapan.word.R;

/**
 *
 * 历史记录操作对话框
 */
public class JapaneseSegmentHistoryActionDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null; each click helper checks it, so taps before setListener are ignored.
     */
    private HistoryActionListener mListener;

    public JapaneseSegmentHistoryActionDialog(Context context) {
        super(context);
    }

    public JapaneseSegmentHistoryActionDialog(Context context, int theme) {
        super(context, theme);
    }

    private void onReportClicked() {
        if (mListener != null) {
            mListener.report();
        }
    }

    private void onDeleteClicked() {
        if (mListener != null) {
            mListener.delete();
        }
    }

    private void onClearClicked() {
        if (mListener != null) {
            mListener.clear();
        }
    }

    private void onShareClicked() {
        if (mListener != null) {
            mListener.share();
        }
    }

    private void onCopyClicked() {
        if (mListener != null) {
            mListener.copy();
        }
    }

    public void setListener(HistoryActionListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The ids come from the layout set in onCreate; an id that matches no case is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.dialog_kana_transform_history_txt_report:
                onReportClicked();
                break;
            case R.id.dialog_kana_transform_history_txt_clear:
                onClearClicked();
                break;
            case R.id.dialog_kana_transform_history_txt_delete:
                onDeleteClicked();
                break;
            case R.id.dialog_kana_transform_history_txt_share:
                onShareClicked();
                break;
            case R.id.dialog_kana_transform_history_txt_copy:
                onCopyClicked();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before their listeners are set, so setContentView comes first.
        setContentView(R.layout.dialog_kana_transform_history_action);
        findViewById(R.id.dialog_kana_transform_history_txt_copy).setOnClickListener(this);
        findViewById(R.id.dialog_kana_transform_history_txt_share).setOnClickListener(this);
        findViewById(R.id.dialog_kana_transform_history_txt_delete).setOnClickListener(this);
        findViewById(R.id.dialog_kana_transform_history_txt_clear).setOnClickListener(this);
        findViewById(R.id.dialog_kana_transform_history_txt_report).setOnClickListener(this);
    }

    /**
     * Callbacks carry no arguments, so callers keep any row position themselves, as the fragment
     * does by capturing it.
     */
    public interface HistoryActionListener {
        void copy();
        void clear();
        void delete();
        void report();
        void share();
    }
}
