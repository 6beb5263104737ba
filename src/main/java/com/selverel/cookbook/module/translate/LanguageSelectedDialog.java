/*
 * Shows three translation-direction choices and reports the picked one to a registered listener as
 * three strings read from resources: a display label, a source language and a target language.
 * onCreate inflates the layout and sends clicks on the three option views to onClick, which picks
 * one select method by view id. Each select method dismisses the dialog first and only then calls
 * the listener, if one is set.
 */
package com.selverel.cookbook.module.translate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kakajapan.word.R;

public class LanguageSelectedDialog extends Dialog implements View.OnClickListener {

	public interface OnLanguageSelectedListener {
		/**
		 * label is the text to display for the choice; fromLabel and toLabel are the source and
		 * target values, each read from the dialog's context when the option is clicked.
		 */
		void onLanguageSelected(String label, String fromLabel, String toLabel);
	}

	private OnLanguageSelectedListener listener;

	public LanguageSelectedDialog(Context context) {
		super(context);
	}

	public void setOnLanguageSelectedListener(OnLanguageSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Auto-detect choice: the source is the translate_auto resource and the target is
	 * translate_dst.
	 */
	private void selectAuto() {
		// Dismissing before the null check means the dialog closes even when no listener was
		// registered.
		dismiss();
		if (listener != null) {
			listener.onLanguageSelected(getContext().getString(R.string.translate_label_auto),
					getContext().getString(R.string.translate_auto),
					getContext().getString(R.string.translate_dst));
		}
	}

	/**
	 * Mirror of selectZhToDst: translate_dst becomes the source and translate_src the target.
	 */
	private void selectDstToZh() {
		dismiss();
		if (listener != null) {
			listener.onLanguageSelected(getContext().getString(R.string.translate_label_dst_to_zh),
					getContext().getString(R.string.translate_dst),
					getContext().getString(R.string.translate_src));
		}
	}

	private void selectZhToDst() {
		dismiss();
		if (listener != null) {
			listener.onLanguageSelected(getContext().getString(R.string.translate_label_zh_to_dst),
					getContext().getString(R.string.translate_src),
					getContext().getString(R.string.translate_dst));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the three views wired in onCreate send clicks here; any other id matches no case
		// and is ignored.
		switch (v.getId()) {
			case R.id.language_selected_txt_auto:
				selectAuto();
				break;
			case R.id.language_selected_txt_dst_zh:
				selectDstToZh();
				break;
			case R.id.language_selected_txt_zh_dst:
				selectZhToDst();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_language_selected);
		// Wiring has to follow setContentView, because findViewById looks up views in the layout
		// it just inflated.
		findViewById(R.id.language_selected_txt_auto).setOnClickListener(this);
		findViewById(R.id.language_selected_txt_dst_zh).setOnClickListener(this);
		findViewById(R.id.language_selected_txt_zh_dst).setOnClickListener(this);
	}
}
