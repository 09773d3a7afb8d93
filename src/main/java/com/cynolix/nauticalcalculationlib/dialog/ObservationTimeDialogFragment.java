/*
 * Edits a ClockTime as hours, minutes and optionally seconds, in a dialog that cannot be
 * cancelled. The result goes to a CoordinateCallback tagged with the request id. open stores the
 * callback, time and withSeconds flag before showing the fragment, and createContentView hides the
 * seconds widgets when the flag is off. Each range watcher calls onTextValidated, which enables OK
 * only while no shown field is in error. OK sends the parsed time, with seconds set to 0 when they
 * are hidden, and the neutral button sends a new ClockTime().
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.celestial.ClockTime;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.watchers.IntRangeWatcher;
import com.cynolix.nauticalcalculationlib.watchers.OnTextValidatedListener;
import com.google.android.material.textfield.TextInputLayout;

public class ObservationTimeDialogFragment extends BaseDialogFragment implements OnTextValidatedListener {

    private static String TAG = "ObservationTimeDialogFragment";

    private CoordinateCallback listener;
    private ClockTime value;
    private IntRangeWatcher hourValidator;
    private IntRangeWatcher minuteValidator;
    private IntRangeWatcher secondValidator;
    private AppCompatEditText hourEdit;
    private AppCompatEditText minuteEdit;
    private AppCompatEditText secondEdit;
    /**
     * The constructor sets this true and open replaces it. It is read when the view is built, when
     * fields are validated and on OK, so it must be set before show.
     */
    private boolean withSeconds;

    public ObservationTimeDialogFragment() {
        super();
        withSeconds = true;
        setCancelable(false);
    }

    private void updateOkButton () {
        Button positiveButton = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        // Without seconds the seconds watcher may never have been created, so it is left out of
        // the null check.
        if (withSeconds) {
            if (positiveButton != null && hourValidator != null && minuteValidator != null && secondValidator != null) {
                positiveButton.setEnabled(!hasInvalidField());
            }
        } else {
            if (positiveButton != null && hourValidator != null && minuteValidator != null) {
                positiveButton.setEnabled(!hasInvalidField());
            }
        }
    }

    private boolean hasInvalidField() {
        // The withSeconds test comes first, so secondValidator is not read when seconds are hidden
        // and it may be null.
        return hourValidator.hasError() || minuteValidator.hasError() || (withSeconds && secondValidator.hasError());
    }

    @Override
    public View createContentView() {
        // With no time there is nothing to edit, so the fragment is flagged as dismissed and no
        // view is built.
        if (value == null) {
            dismissed = true;
            return null;
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(LayoutRes.dialog_observation_time, null, false);

        hourEdit = dialogView.findViewById(IdRes.hourACET);
        minuteEdit = dialogView.findViewById(IdRes.minuteACET);
        secondEdit = dialogView.findViewById(IdRes.secondACET);

        TextInputLayout hourLayout = dialogView.findViewById(IdRes.hourTIL);
        TextInputLayout minuteLayout = dialogView.findViewById(IdRes.minuteTIL);
        TextInputLayout secondLayout = dialogView.findViewById(IdRes.secondTIL);

        TextView msSeparator = dialogView.findViewById(IdRes.msSeparator);

        // Hours must be 0–23; minutes and seconds must be 0–59.
        hourValidator = new IntRangeWatcher(this, hourLayout, 0, 23);
        setField(hourEdit, value.hours, hourValidator);

        minuteValidator = new IntRangeWatcher(this, minuteLayout, 0, 59);
        setField(minuteEdit, value.minutes, minuteValidator);

        if (withSeconds) {
            secondLayout.setVisibility(View.VISIBLE);
            secondEdit.setVisibility(View.VISIBLE);
            msSeparator.setVisibility(View.VISIBLE);
            secondValidator = new IntRangeWatcher(this, secondLayout, 0, 59);
            setField(secondEdit, value.seconds, secondValidator);
        } else {
            secondLayout.setVisibility(View.GONE);
            secondEdit.setVisibility(View.GONE);
            msSeparator.setVisibility(View.GONE);
            // clear the explicit next-focus target of the minutes field
            minuteEdit.setNextFocusDownId(View.NO_ID);
        }

        return dialogView;
    }

    @Override
    protected void onOkClicked() {

        Integer hours = Utility2.parseInteger(hourEdit.getText().toString());
        Integer minutes = Utility2.parseInteger(minuteEdit.getText().toString());
        Integer seconds;
        ClockTime newValue;
        if (withSeconds) {
            seconds = Utility2.parseInteger(secondEdit.getText().toString());
            newValue = new ClockTime(hours, minutes, seconds);
        } else {
            // With seconds hidden, any text left in the hidden field is ignored and seconds are
            // sent as 0.
            newValue = new ClockTime(hours, minutes, 0);
        }
        listener.onCoordinateSet(requestId, newValue);

    }

    @Override
    protected void onNeutralClicked() {
        // The field contents are ignored, and a time from ClockTime's no-argument constructor is
        // sent.
        listener.onCoordinateSet(requestId, new ClockTime());
    }

    /**
     * The watcher is attached after setText, so loading the initial value does not fire
     * onTextValidated.
     */
    protected void setField(AppCompatEditText  field, int value, IntRangeWatcher listener) {
        field.setFocusable(true);
        field.setFocusableInTouchMode(true);
        field.setText(value +"");
        field.addTextChangedListener(listener);
    }

    /**
     * The call is ignored if the fragment is already added. withSeconds is stored before show so
     * that createContentView sees it.
     */
    public void open (CoordinateCallback aDialogListener, long requestId, ClockTime aValue, int messageId, boolean withSeconds) {
        if (isAdded()) {
            return;
        }
        this.titleRes = messageId;
        this.titleText = null;
        this.requestId = requestId;
        this.value = aValue;
        this.listener = aDialogListener;
        this.withSeconds = withSeconds;
        show(fragmentManager.getSupportFragmentManager(), TAG);
    }

    @Override
    public void onTextValidated(String value) {
        updateOkButton();
    }
}
