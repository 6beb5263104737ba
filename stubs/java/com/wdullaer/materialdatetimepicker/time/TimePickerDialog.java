// Stand-in for MaterialDateTimePicker 3.x's TimePickerDialog: an android.app.DialogFragment that
// shows a TimePicker and reports the chosen time (second 0) to its OnTimeSetListener.
package com.wdullaer.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener mCallback;
    /**
     * Kept only in fields, while the library also saves them in the instance state, so a recreated
     * stub dialog opens at 00:00.
     */
    private int mHour;
    private int mMinute;
    private boolean mIs24HourMode;
    private String mTitle;

    public static TimePickerDialog newInstance(OnTimeSetListener callback, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mCallback = callback;
        dialog.mHour = hourOfDay;
        dialog.mMinute = minute;
        dialog.mIs24HourMode = is24HourMode;
        return dialog;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This stub shows the platform TimePicker in an AlertDialog, not the library's own clock
        // face.
        final TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(mIs24HourMode);
        picker.setHour(mHour);
        picker.setMinute(mMinute);
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) mCallback.onTimeSet(TimePickerDialog.this, picker.getHour(), picker.getMinute(), 0);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
