/*
 * Binds one word book row: the name, the word count with a "词" suffix, a default marker, and three
 * action labels with tinted left icons. The default book (def == 1) gets grey set-default and
 * delete icons, and taps on those two are ignored. Rename stays enabled for every book. Taps are
 * forwarded to an OnWordBookActionListener together with the book most recently bound.
 */
package com.selverel.cookbook.module.dict.wordbook.personal.edit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aurelhubert.ahbottomnavigation.AHHelper;
import com.selverel.cookbook.module.dict.entity.DWordBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

/**
 * 生词本item holder
 */

public class WordBookViewHolder extends BaseViewHolder<DWordBook> implements View.OnClickListener {

	private final TextView nameText;

	private final TextView numText;

	private final TextView defText;

	private final TextView deleteText;

	private final TextView defEditText;

	private final TextView nameEditText;

	private OnWordBookActionListener listener;

	/**
	 * Replaced on every setData, so after a holder is recycled its taps act on the row it now
	 * shows, not an earlier one.
	 */
	private DWordBook wordBook;

	public WordBookViewHolder(View itemView) {
		super(itemView);
		nameText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_name);
		numText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_num);
		defText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_def);
		defEditText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_def_edit);
		nameEditText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_name_edit);
		deleteText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_delete);
		// Only these three views send taps to onClick; the name, count and marker labels do not.
		defEditText.setOnClickListener(this);
		nameEditText.setOnClickListener(this);
		deleteText.setOnClickListener(this);
	}

	@Override
	public void setData(final DWordBook wordBook) {
		this.wordBook = wordBook;
		nameText.setText(wordBook.getName());
		numText.setText(wordBook.getWordNum() + "词");

		int disableColor = ContextCompat.getColor(getContext(), R.color.fourth_text);
		int enableColor = ThemeUtils.getAttrColor(getContext(), R.attr.colorPrimary);

		// Only the value 1 counts as default; any other value is treated as an ordinary book.
		if (wordBook.getDef() == 1) {
			defText.setVisibility(View.VISIBLE);
			tintDefEdit(disableColor);
			tintDelete(disableColor);
		} else {
			// INVISIBLE rather than GONE keeps the marker's space, so the rows line up the same
			// whether or not they are the default.
			defText.setVisibility(View.INVISIBLE);
			tintDefEdit(enableColor);
			tintDelete(enableColor);
		}

		// Rename is tinted with the enable colour in both branches, because every book can be
		// renamed.
		tintNameEdit(enableColor);
	}

	private void tintNameEdit(int color) {
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_mode_edit_black_18dp);
		drawable = AHHelper.getTintDrawable(drawable, color, false);
		// setCompoundDrawables draws using the bounds already on the drawable, so they are set to
		// its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		nameEditText.setCompoundDrawables(drawable, null, null, null);
	}

	private void tintDelete(int color) {
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_delete_black_18dp);
		drawable = AHHelper.getTintDrawable(drawable, color, false);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		deleteText.setCompoundDrawables(drawable, null, null, null);
	}

	private void tintDefEdit(int color) {
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_swap_horiz_black_18dp);
		drawable = AHHelper.getTintDrawable(drawable, color, false);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		defEditText.setCompoundDrawables(drawable, null, null, null);
	}

	public void setListener(OnWordBookActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Each case checks its own rule before calling the listener, and a null listener turns the
		// tap into a no-op.
		switch (v.getId()) {
			case R.id.d_wordbook_list_txt_delete:
				// 默认生词本不能删除
				if (wordBook.getDef() == 1) {
					return;
				}
				if (listener != null) {
					listener.onDelete(wordBook);
				}
				break;
			case R.id.d_wordbook_list_txt_name_edit:
				if (listener != null) {
					listener.onEdit(wordBook);
				}
				break;
			case R.id.d_wordbook_list_txt_def_edit:
				// 已经是默认生词本
				if (wordBook.getDef() == 1) {
					return;
				}
				if (listener != null) {
					listener.onSetDefault(wordBook);
				}
				break;
		}
	}

	/**
	 * Implemented by the edit activity. The holder only reports which book was tapped; the
	 * confirmation and the server work happen in the activity.
	 */
	interface OnWordBookActionListener {

		void onDelete(DWordBook wordBook);

		void onSetDefault(DWordBook wordBook);

		void onEdit(DWordBook wordBook);
	}
}
