/*
 * Renders one collection book as a row with its name, a character count, a default marker and
 * three action labels, and passes taps on those labels to an OnBookActionListener. setData stores
 * the bound book so that onClick can report which book was tapped. For the default book, the
 * set-default and delete labels are greyed out and their taps are ignored, while renaming stays
 * available.
 */
package com.selverel.cookbook.module.kanji.kanjibook.personal.edit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aurelhubert.ahbottomnavigation.AHHelper;
import com.selverel.cookbook.module.kanji.entity.KanjiCollectBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

public class KanjiCollectBookViewHolder extends BaseViewHolder<KanjiCollectBook> implements View.OnClickListener {

    /**
     * Implemented by the screen that owns the list; each method receives the book bound to the
     * tapped row.
     */
    interface OnBookActionListener {
        void onEdit(KanjiCollectBook book);

        void onDelete(KanjiCollectBook book);

        void onSetDefault(KanjiCollectBook book);
    }

    private final TextView nameText;
    private final TextView defText;
    private final TextView numText;
    private final TextView defEditText;
    private final TextView deleteText;
    private final TextView nameEditText;

    private OnBookActionListener listener;

    /**
     * Replaced on each setData call because holders are reused for different rows; onClick reads
     * it.
     */
    private KanjiCollectBook book;

    public KanjiCollectBookViewHolder(View itemView) {
        super(itemView);

        nameText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_name);
        numText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_num);
        defText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_def);
        defEditText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_def_edit);
        nameEditText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_name_edit);
        deleteText = (TextView) itemView.findViewById(R.id.d_wordbook_list_txt_delete);

        // Only the three action labels respond to taps; the name, count and default marker are not
        // clickable.
        defEditText.setOnClickListener(this);
        nameEditText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    private void setDefEditIcon(int iconColor) {
        Drawable drawable = AHHelper.getTintDrawable(getContext().getResources().getDrawable(R.drawable.ic_swap_horiz_black_18dp), iconColor, false);
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are first set
        // to its minimum size; the other two icon helpers do the same.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        defEditText.setCompoundDrawables(drawable, null, null, null);
    }

    private void setDeleteIcon(int iconColor) {
        Drawable drawable = AHHelper.getTintDrawable(getContext().getResources().getDrawable(R.drawable.ic_delete_black_18dp), iconColor, false);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        deleteText.setCompoundDrawables(drawable, null, null, null);
    }

    private void setNameEditIcon(int iconColor) {
        Drawable drawable = AHHelper.getTintDrawable(getContext().getResources().getDrawable(R.drawable.ic_mode_edit_black_18dp), iconColor, false);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nameEditText.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void setData(KanjiCollectBook book) {
        this.book = book;
        nameText.setText(book.getName());
        numText.setText(book.getNum() + "字");

        int grayColor = ContextCompat.getColor(getContext(), R.color.fourth_text);
        int primaryColor = ThemeUtils.getAttrColor(getContext(), R.attr.colorPrimary);

        // Both branches set every view that depends on the default flag, so a reused holder never
        // keeps the previous book's colours or marker.
        if (book.getDef() == 1) {
            defText.setVisibility(View.VISIBLE);
            setDefEditIcon(grayColor);
            setDeleteIcon(grayColor);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the layout for books that are
            // not the default.
            defText.setVisibility(View.INVISIBLE);
            setDefEditIcon(primaryColor);
            setDeleteIcon(primaryColor);
        }

        setNameEditIcon(primaryColor);
    }

    public void setListener(OnBookActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_wordbook_list_txt_def_edit:
                // The default book cannot be set as default again or deleted; these guards match
                // the grey icons set in setData.
                if (book.getDef() == 1) {
                    return;
                }
                if (listener != null) {
                    listener.onSetDefault(book);
                }
                break;
            case R.id.d_wordbook_list_txt_name_edit:
                if (listener != null) {
                    listener.onEdit(book);
                }
                break;

            case R.id.d_wordbook_list_txt_delete:
                if (book.getDef() == 1) {
                    return;
                }
                if (listener != null) {
                    listener.onDelete(book);
                }
                break;
        }
    }
}
