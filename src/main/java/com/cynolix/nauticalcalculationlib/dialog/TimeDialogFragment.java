/*
 * Lets the user enter a time of day as hours and minutes and returns it as a TimeOfDay through an
 * OnTrackListener, along with the caller's request id. showDialog stores the callback, request id,
 * title and starting time, and createContentView then builds the form, hiding the AM/PM choice and
 * the seconds field. Each visible field has an IntRangeWatcher, 0 to 23 for hours and 0 to 59 for
 * minutes, that reports through onTextValidated, and the OK button is enabled only while neither
 * reports an error. The neutral button returns a TimeOfDay from the no-argument constructor
 * instead of the typed values.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.celestial.TimeOfDay;
import com.cynolix.nauticalcalculationlib.callbacks.OnTrackListener;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.watchers.IntRangeWatcher;
import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DateFormatSymbols;

public class TimeDialogFragment extends BaseDialogFragment implements OnTextValidatedListener {

    private OnTrackListener callback;
    private static String TAG = "TimeDialogFragment";

    private AppCompatEditText hourField;
    private AppCompatEditText minuteField;

    /**
     * Set by showDialog; when it is null, createContentView sets dismissed and builds no form.
     */
    private TimeOfDay initialTime;

    /**
     * Both watchers are null until createContentView runs, which updateOkButton checks for.
     */
    private IntRangeWatcher hourWatcher;
    private IntRangeWatcher minuteWatcher;


    public TimeDialogFragment(){
        setCancelable(false);
    }


    @Override
    protected void onOkClicked() {

        // Both fields are parsed with Utility2.parseInteger, and no range check is made here.
        // Example: hour "7" and minute "5" give TimeOfDay(7, 5).
        TimeOfDay receivedTime = new TimeOfDay(
                Utility2.parseInteger(hourField.getText().toString()),
                Utility2.parseInteger(minuteField.getText().toString()));

        callback.onTrack(requestId, receivedTime);

    }

    private boolean hasErrors() {
        return hourWatcher.hasError() || minuteWatcher.hasError();
    }

    private void updateOkButton() {
        // The positive button may be null before the dialog is shown, and the watchers before the
        // form exists.
        Button btn = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        if (btn != null && hourWatcher != null && minuteWatcher != null) {
            btn.setEnabled(!hasErrors());
        }
    }

    @Override
    public View createContentView() {
        if(initialTime == null){
            dismissed = true;
            return null;
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View form = inflater.inflate(LayoutRes.dialog_time, null, false);

        TextView msSeparator = form.findViewById(IdRes.msSeparator);

        hourField = form.findViewById(IdRes.hourACET);
        minuteField = form.findViewById(IdRes.minuteACET);
        AppCompatEditText secondField = form.findViewById(IdRes.secondACET);

        TextInputLayout hourTil = form.findViewById(IdRes.hourTIL);
        TextInputLayout  minuteTil = form.findViewById(IdRes.minuteTIL);
        TextInputLayout secondTil = form.findViewById(IdRes.secondTIL);

        RadioButton amRB = form.findViewById(IdRes.amRB);
        RadioButton pmRB = form.findViewById(IdRes.pmRB);

        final RadioGroup amPmRG = form.findViewById(IdRes.amPmRG);
        // getAmPmStrings uses the default locale, with index 0 for AM and index 1 for PM.
        String[] values = new DateFormatSymbols().getAmPmStrings();
        amRB.setText(values[0]);
        pmRB.setText(values[1]);

        hourWatcher = new IntRangeWatcher(this, hourTil, 0, 23);

        // 24-hour input only: AM/PM selection and seconds are hidden
        amPmRG.setVisibility(View.GONE);
        // With the group hidden, AM stays checked but is never read, because onOkClicked takes the
        // 0 to 23 hour directly.
        amRB.setChecked(true);

        // setupField sets the text before attaching the watcher, so filling in the initial value
        // does not trigger validation.
        setupField(  hourField, initialTime.hours, hourWatcher);
        minuteWatcher = new IntRangeWatcher(this, minuteTil, 0, 59);
        setupField(  minuteField, initialTime.minutes, minuteWatcher);

        secondTil.setVisibility(View.GONE);
        secondField.setVisibility(View.GONE);
        secondField.setFocusable(false);
        msSeparator.setVisibility(View.GONE);

        // -1 equals View.NO_ID, which clears any explicit next-down focus target for the minute
        // field.
        minuteField.setNextFocusDownId(-1);



        return form;
    }

    /**
     * Makes the field focusable by touch and keyboard and writes the value as plain decimal text,
     * for example 5 minutes as "5". The watcher is attached only after the text is set.
     */
    protected void setupField(AppCompatEditText acet, int value, IntRangeWatcher watcher) {

        acet.setFocusable(true);
        acet.setFocusableInTouchMode(true);
        acet.setText(""+value);
        acet.addTextChangedListener(watcher);

    }

    @Override
    public void onTextValidated(String text) {
        updateOkButton();
    }

    @Override
    protected void onNeutralClicked() {


        // What time this TimeOfDay holds is defined by its no-argument constructor, not here.
        callback.onTrack(requestId, new TimeOfDay());


    }


    public void showDialog(OnTrackListener callback, long requestId, TimeOfDay value, int titleRes) {


        // If the fragment is already added, the call does nothing and the stored values are kept.
        if (isAdded()) {
            return;
        }
        this.titleRes = titleRes;
        titleText = null;
        this.requestId = requestId;
        this.initialTime = value;

        this.callback = callback;

        show(fragmentManager.getSupportFragmentManager(), TAG);

    }

}
