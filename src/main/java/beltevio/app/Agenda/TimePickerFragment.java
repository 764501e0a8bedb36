/*
 * Dialog fragment that wraps a 24-hour TimePickerDialog. Callers put the ints "hour" and "minute"
 * in the arguments and call setCallBack before showing it, and the platform dialog reports the
 * picked time to that listener.
 */
package beltevio.app.Agenda;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 24-hour time picker dialog that opens on the "hour" and "minute" arguments and hands the picked
 * time to the listener given by setCallBack.
 */
public class TimePickerFragment extends DialogFragment {

    private OnTimeSetListener ontimeSet;

    public void setCallBack(OnTimeSetListener ontime) {
        ontimeSet = ontime;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // getArguments must be non-null or this throws. A missing key reads as 0, so with no keys
        // the dialog opens at 00:00. A null listener means the picked time is not delivered.
        return new TimePickerDialog(getActivity(), ontimeSet, args.getInt("hour"),
                args.getInt("minute"), true);
    }
}
