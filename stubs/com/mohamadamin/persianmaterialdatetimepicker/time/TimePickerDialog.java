// Stand-in for the persian-material-datetimepicker library (com.mohamadamin), which is not
// served here. Written from this app's calls only.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Picks an hour (0 to 23) and a minute. It opens at the time given to newInstance each time.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener mListener;
    private int mHour;
    private int mMinute;
    private boolean mIs24HourMode;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
                                               boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.mListener = listener;
        dialog.mHour = hourOfDay;
        dialog.mMinute = minute;
        dialog.mIs24HourMode = is24HourMode;
        return dialog;
    }

    /**
     * In this stub the dialog is a platform TimePicker inside an AlertDialog with stock OK and
     * Cancel buttons, whereas the library draws its own radial clock face, so layout and look
     * differ from the real dialog.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout picker = new RadialPickerLayout(getActivity());
        picker.setIs24HourView(mIs24HourMode);
        picker.setHour(mHour);
        picker.setMinute(mMinute);

        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null)
                            mListener.onTimeSet(picker, picker.getHour(), picker.getMinute());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
