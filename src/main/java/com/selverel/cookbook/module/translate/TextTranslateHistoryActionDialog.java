/*
 * Dialog with four actions on a translation history entry: copy, share, delete and clear. onCreate
 * wires the four option views to onClick, which picks a private handler by view id, and each
 * handler calls the matching listener method. Unlike LanguageSelectedDialog it never dismisses
 * itself, so the listener or the caller must close it. With no listener set, clicks do nothing.
 */
package com.selverel.cookbook.module.translate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kakajapan.word.R;

public class TextTranslateHistoryActionDialog extends Dialog implements View.OnClickListener {

	public interface OnHistoryActionListener {

		void onCopy();

		void onShare();

		void onDelete();

		void onClear();
	}

	private OnHistoryActionListener listener;

	public TextTranslateHistoryActionDialog(Context context) {
		super(context);
	}

	/**
	 * Lets the caller apply a specific dialog theme resource instead of the default.
	 */
	public TextTranslateHistoryActionDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	/**
	 * Can be called before or after the dialog is shown, because each handler reads the field at
	 * click time.
	 */
	public void setListener(OnHistoryActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Each handler checks for null so clicks before setListener, or with no listener, are ignored
	 * without error.
	 */
	private void onCopyClicked() {
		if (listener != null) {
			listener.onCopy();
		}
	}

	private void onShareClicked() {
		if (listener != null) {
			listener.onShare();
		}
	}

	private void onDeleteClicked() {
		if (listener != null) {
			listener.onDelete();
		}
	}

	private void onClearClicked() {
		if (listener != null) {
			listener.onClear();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids other than the four wired in onCreate fall through the switch and are ignored.
		switch (v.getId()) {
			case R.id.dialog_text_translate_history_txt_copy:
				onCopyClicked();
				break;
			case R.id.dialog_text_translate_history_txt_share:
				onShareClicked();
				break;
			case R.id.dialog_text_translate_history_txt_delete:
				onDeleteClicked();
				break;
			case R.id.dialog_text_translate_history_txt_clear:
				onClearClicked();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_text_translate_history_action);
		// These lookups depend on setContentView running first; otherwise findViewById finds no
		// views.
		findViewById(R.id.dialog_text_translate_history_txt_copy).setOnClickListener(this);
		findViewById(R.id.dialog_text_translate_history_txt_share).setOnClickListener(this);
		findViewById(R.id.dialog_text_translate_history_txt_delete).setOnClickListener(this);
		findViewById(R.id.dialog_text_translate_history_txt_clear).setOnClickListener(this);
	}
}
