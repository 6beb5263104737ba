/*
 * Shows an AlertDialog listing the theme display names in THEMES order, so a tapped row maps
 * straight back to its key. A tap stores that key through ThemeManager.setThemeColor, which also
 * fires the global theme listener, and then calls this dialog's own listener.
 */
package com.alsania.base.theme;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Lists the theme colours; a tap stores the choice and then tells the listener.
 */
public class ThemePickerDialog {

    private final Context context;
    private String title;
    private OnThemeSelectedListener listener;

    public interface OnThemeSelectedListener {
        void onThemeSelected(String theme);
    }

    public ThemePickerDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOnThemeSelectedListener(OnThemeSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        // names[i] is the display name of THEMES[i], which keeps row positions equal to key
        // indexes.
        String[] names = new String[ThemeManager.THEMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = ThemeManager.getThemeName(ThemeManager.THEMES[i]);
        }
        new AlertDialog.Builder(context).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row; row 3 gives "purple".
                String theme = ThemeManager.THEMES[which];
                // This runs before this dialog's listener, so that listener sees the new colour
                // already saved and the global listener already called.
                ThemeManager.setThemeColor(context, theme);
                if (listener != null) {
                    listener.onThemeSelected(theme);
                }
            }
        }).show();
    }
}
