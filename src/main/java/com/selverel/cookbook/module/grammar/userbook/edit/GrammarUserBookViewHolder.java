/*
 * Binds one grammar book to a row showing its name, a count with 条 appended, a default badge, and
 * three actions: set default, rename, delete. setData keeps the bound book and tints the action
 * icons according to whether it is the default. onClick forwards the tapped action and that book
 * to a BookActionListener. For the default book (def == 1), set-default and delete use the grey
 * text color and ignore taps, so only rename reaches the listener. Other books show all three
 * actions in the theme's primary color.
 */
package com.selverel.cookbook.module.grammar.userbook.edit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aurelhubert.ahbottomnavigation.AHHelper;
import com.selverel.cookbook.module.grammar.entity.GrammarUserBook;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.kakajapan.word.R;
import com.alsania.base.theme.ThemeUtils;

/**
 * 描述：语法书行ViewHolder
 */
public class GrammarUserBookViewHolder extends BaseViewHolder<GrammarUserBook> implements View.OnClickListener {
    /**
     * The book from the most recent setData. onClick reports this one, so a recycled holder
     * reports whichever book it currently shows.
     */
    private GrammarUserBook book;

    private final TextView nameText;
    private final TextView numText;
    private final TextView defText;
    private final TextView defEditView;
    private final TextView nameEditView;
    private final TextView deleteView;

    private BookActionListener listener;

    public GrammarUserBookViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.d_wordbook_list_txt_name);
        numText = itemView.findViewById(R.id.d_wordbook_list_txt_num);
        defText = itemView.findViewById(R.id.d_wordbook_list_txt_def);
        defEditView = itemView.findViewById(R.id.d_wordbook_list_txt_def_edit);
        nameEditView = itemView.findViewById(R.id.d_wordbook_list_txt_name_edit);
        deleteView = itemView.findViewById(R.id.d_wordbook_list_txt_delete);

        // Only the three action views take taps; name, count and badge are display-only.
        defEditView.setOnClickListener(this);
        nameEditView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
    }

    /**
     * Each of the three icon helpers loads its drawable, tints it, gives it bounds from its
     * minimum size, and puts it on the left of the text. setCompoundDrawables draws nothing
     * without bounds.
     */
    private void setDefEditIcon(final int color) {
        Drawable icon = getContext().getResources().getDrawable(R.drawable.ic_swap_horiz_black_18dp);
        icon = AHHelper.getTintDrawable(icon, color, false);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        defEditView.setCompoundDrawables(icon, null, null, null);
    }

    private void setDeleteIcon(final int color) {
        Drawable icon = getContext().getResources().getDrawable(R.drawable.ic_delete_black_18dp);
        icon = AHHelper.getTintDrawable(icon, color, false);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        deleteView.setCompoundDrawables(icon, null, null, null);
    }

    private void setNameEditIcon(final int color) {
        Drawable icon = getContext().getResources().getDrawable(R.drawable.ic_mode_edit_black_18dp);
        icon = AHHelper.getTintDrawable(icon, color, false);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        nameEditView.setCompoundDrawables(icon, null, null, null);
    }

    @Override
    public void setData(GrammarUserBook userBook) {
        book = userBook;
        nameText.setText(userBook.getName());
        // The count comes straight from getGrammarNum; for example, 12 shows as "12条".
        numText.setText(userBook.getGrammarNum() + "条");

        final int defaultColor = ContextCompat.getColor(getContext(), R.color.fourth_text);
        final int primaryColor = ThemeUtils.getAttrColor(getContext(), R.attr.colorPrimary);
        // Only def equal to 1 marks the default; any other value is treated as a normal book.
        if (userBook.getDef() == 1) {
            defText.setVisibility(View.VISIBLE);
            setDefEditIcon(defaultColor);
            setDeleteIcon(defaultColor);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
            // between default and other books.
            defText.setVisibility(View.INVISIBLE);
            setDefEditIcon(primaryColor);
            setDeleteIcon(primaryColor);
        }
        // Rename uses the primary color for every book, the default included, matching onClick,
        // which never blocks it.
        setNameEditIcon(primaryColor);
    }

    public void setListener(BookActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_wordbook_list_txt_def_edit:
                // Matches the greyed icon: the default book cannot be set as default again or
                // deleted, so the activity never receives those requests for it.
                if (book.getDef() == 1) return;
                if (listener != null) {
                    listener.onSetDefault(book);
                }
                break;
            case R.id.d_wordbook_list_txt_name_edit:
                if (listener != null) {
                    listener.onRename(book);
                }
                break;
            case R.id.d_wordbook_list_txt_delete:
                if (book.getDef() == 1) return;
                if (listener != null) {
                    listener.onDelete(book);
                }
                break;
        }
    }

    /**
     * Package-private; the edit activity implements it and passes it in through the adapter.
     */
    interface BookActionListener {
        void onDelete(GrammarUserBook book);
        void onSetDefault(GrammarUserBook book);
        void onRename(GrammarUserBook book);
    }
}
