/*
 * Lets the user pick one of four conversion directions. onCreate binds the four option views to
 * onClick, which maps each id to a select method. Each select method dismisses the dialog and
 * then, if a listener is set, reports the label string with the from and to keys.
 */
package com.selverel.cookbook.module.transform.kana;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kakajapan.word.R;

public class KanaTypeSelectedDialog extends Dialog implements View.OnClickListener {

	private KanaTypeSelectedListener listener;

	public KanaTypeSelectedDialog(Context context) {
		super(context);
	}

	public KanaTypeSelectedDialog(Context context, int theme) {
		super(context, theme);
	}

	private void selectHiraganaToRomaji(){
		// Dismissing first closes the dialog even when no listener is set.
		dismiss();
		if(listener != null){
			// The keys hiragana, katakana and romaji must match what restoreEntity compares, or
			// restored history will not update the label.
			listener.onTypeSelected(getContext().getString(R.string.hiragana_to_romaji), "hiragana", "romaji");
		}
	}

	private void selectHiraganaToKatakana(){
		dismiss();
		if(listener != null){
			listener.onTypeSelected(getContext().getString(R.string.hiragana_to_katakana), "hiragana", "katakana");
		}
	}

	private void selectKatakanaToHiragana(){
		dismiss();
		if(listener != null){
			listener.onTypeSelected(getContext().getString(R.string.katakana_to_hiragana), "katakana", "hiragana");
		}
	}

	private void selectKatakanaToRomaji(){
		dismiss();
		if(listener != null){
			listener.onTypeSelected(getContext().getString(R.string.katakana_to_romaji), "katakana", "romaji");
		}
	}

	public void setListener(KanaTypeSelectedListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.kana_type_selected_txt_hiragana_katakana :
				selectHiraganaToKatakana();
			break;
			case R.id.kana_type_selected_txt_hiragana_romaji :
				selectHiraganaToRomaji();
			break;
			case R.id.kana_type_selected_txt_katakana_hiragana :
				selectKatakanaToHiragana();
			break;
			case R.id.kana_type_selected_txt_katakana_romaji :
				selectKatakanaToRomaji();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_kana_type_selected);
		findViewById(R.id.kana_type_selected_txt_katakana_hiragana).setOnClickListener(this);
		findViewById(R.id.kana_type_selected_txt_hiragana_katakana).setOnClickListener(this);
		findViewById(R.id.kana_type_selected_txt_hiragana_romaji).setOnClickListener(this);
		findViewById(R.id.kana_type_selected_txt_katakana_romaji).setOnClickListener(this);
	}
	
	public interface KanaTypeSelectedListener{
		/**
		 * text is the display label; from and to are the type keys stored in history entries and
		 * passed to KanaConverter.
		 */
		void onTypeSelected(String text, String from, String to);
	}
}
