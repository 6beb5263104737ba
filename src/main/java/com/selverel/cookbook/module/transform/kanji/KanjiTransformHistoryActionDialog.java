/*
 * Shows a menu of history actions and forwards each tap to a HistoryActionListener. onCreate
 * inflates the layout and registers the dialog as click handler for the five buttons. onClick maps
 * the clicked id to a private method, and each of those calls the matching listener callback. The
 * listener is set from outside with setListener and may stay null, in which case taps do nothing.
 * The report button calls edit, and dismissing the dialog is left to the listener.
 */
package com.selverel.cookbook.module.transform.kanji;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kakajapan.word.R;

/**
 * 假名转换历史数据操作菜单
 */
public class KanjiTransformHistoryActionDialog extends Dialog implements View.OnClickListener {

    private HistoryActionListener listener;

    /**
     * One callback per menu button; the caller decides what each does, and the fragment's
     * implementation dismisses the dialog in each.
     */
    public interface HistoryActionListener {
        void copy();

        void share();

        void delete();

        void clear();

        void edit();
    }

    public KanjiTransformHistoryActionDialog(Context context) {
        super(context);
    }

    /**
     * Lets the caller pick a style resource, as the fragment does for its history menu.
     */
    public KanjiTransformHistoryActionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(HistoryActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_kana_transform_history_txt_copy:
                copyHistory();
                break;
            case R.id.dialog_kana_transform_history_txt_share:
                shareHistory();
                break;
            case R.id.dialog_kana_transform_history_txt_delete:
                deleteHistory();
                break;
            case R.id.dialog_kana_transform_history_txt_clear:
                clearHistory();
                break;
            case R.id.dialog_kana_transform_history_txt_report:
                reportHistory();
                break;
            default:
                break;
        }
    }

    private void copyHistory() {
        if (listener != null) {
            listener.copy();
        }
    }

    private void shareHistory() {
        if (listener != null) {
            listener.share();
        }
    }

    private void deleteHistory() {
        if (listener != null) {
            listener.delete();
        }
    }

    private void clearHistory() {
        if (listener != null) {
            listener.clear();
        }
    }

    /**
     * The report button maps to the edit callback, not to one named report.
     */
    private void reportHistory() {
        if (listener != null) {
            listener.edit();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kana_transform_history_action);

        findViewById(R.id.dialog_kana_transform_history_txt_copy).setOnClickListener(this);
        findViewById(R.id.dialog_kana_transform_history_txt_share).setOnClickListener(this);
        findViewById(R.id.dialog_kana_transform_history_txt_delete).setOnClickListener(this);
        findViewById(R.id.dialog_kana_transform_history_txt_clear).setOnClickListener(this);
        findViewById(R.id.dialog_kana_transform_history_txt_report).setOnClickListener(this);
    }
}
