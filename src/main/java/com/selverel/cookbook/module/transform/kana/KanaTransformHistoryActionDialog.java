/*
 * Offers five actions for one history entry. onCreate binds the copy, share, delete, clear and
 * report views to onClick, which routes each id to a notify method. Each notify method calls the
 * matching listener method when a listener is set. The dialog never dismisses itself, so closing
 * it is left to the listener, as the fragment does; with no listener a click does nothing.
 */
package com.selverel.cookbook.module.transform.kana;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kakajapan.word.R;

public class KanaTransformHistoryActionDialog extends Dialog implements View.OnClickListener {

	private KanaTransformHistoryActionListener listener;

	public KanaTransformHistoryActionDialog(Context context) {
		super(context);
	}

	public KanaTransformHistoryActionDialog(Context context, int theme) {
		super(context, theme);
	}

	private void notifyClear(){
		if(listener != null){
			listener.onClear();
		}
	}

	private void notifyCopy(){
		if(listener != null){
			listener.onCopy();
		}
	}

	private void notifyDelete(){
		if(listener != null){
			listener.onDelete();
		}
	}

	private void notifyReport(){
		if(listener != null){
			listener.onReport();
		}
	}

	private void notifyShare(){
		if(listener != null){
			listener.onShare();
		}
	}

	/**
	 * Set this before show. A later call replaces the previous listener, and null turns every
	 * action into a no-op.
	 */
	public void setListener(KanaTransformHistoryActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_kana_transform_history_txt_clear :
				notifyClear();
			break;
			case R.id.dialog_kana_transform_history_txt_copy :
				notifyCopy();
			break;
			case R.id.dialog_kana_transform_history_txt_delete :
				notifyDelete();
			break;
			case R.id.dialog_kana_transform_history_txt_report :
				notifyReport();
			break;
			case R.id.dialog_kana_transform_history_txt_share :
				notifyShare();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up in onCreate, which runs on the first show, so the layout must
		// contain all five ids.
		setContentView(R.layout.dialog_kana_transform_history_action);
		findViewById(R.id.dialog_kana_transform_history_txt_copy).setOnClickListener(this);
		findViewById(R.id.dialog_kana_transform_history_txt_share).setOnClickListener(this);
		findViewById(R.id.dialog_kana_transform_history_txt_delete).setOnClickListener(this);
		findViewById(R.id.dialog_kana_transform_history_txt_clear).setOnClickListener(this);
		findViewById(R.id.dialog_kana_transform_history_txt_report).setOnClickListener(this);
	}

	public interface KanaTransformHistoryActionListener {

		void onCopy();

		void onShare();

		void onDelete();

		void onClear();

		void onReport();
	}
}
