/*
 * Edits a DmsAngle shown in one of several AngleFormat layouts and reports the result through
 * OnEventListener. showDialog stores the format, initial angle, listener and request id, then
 * shows the dialog under the fixed angle title. createContentView loads the angle into an
 * AngleEditView in that format and registers this fragment for error toggles. On OK, the entered
 * angle is range-checked and compared with the initial angle using the fields that fit the format,
 * and only a valid, changed angle is sent on. Reset clears the initial angle and sends a copy of
 * it.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.DmsAngle;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.callbacks.OnEventListener;
import com.cynolix.nauticalcalculationlib.callbacks.OnToggleListener;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;

public class AngleDialogFragment extends BaseDialogFragment implements
                                                           OnToggleListener {
    private DmsAngle initialAngle;
    private OnEventListener callback;
    /**
     * Set in showDialog; it decides both how the view lays out the angle and which checks
     * onOkClicked applies.
     */
    AngleFormat unit;
    AngleEditView angleView;

    private static String TAG = "AngleDialogFragment";

    public AngleDialogFragment() {
        super();
        setCancelable(false);
        neutralRes = StringRes.reset;
    }

    @Override
    public void onToggled(boolean hasError) {
        // -1 is DialogInterface.BUTTON_POSITIVE. getButton can return null, hence the check before
        // enabling or disabling.
        Button positive = ((AlertDialog) this.getDialog()).getButton(-1);
        if (positive != null) {
            positive.setEnabled(!hasError);
        }
    }

    @Override
    public View createContentView() {
        if (initialAngle == null) {
            dismissed = true;
            return null;
        }
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(LayoutRes.dialog_angle, null);
        angleView = (AngleEditView) v.findViewById(IdRes.angleV);
        angleView.applyAngle(initialAngle, unit);
        angleView.setContentDescription("angle");
        angleView.setListener(this);
        return v;
    }

    @Override
    protected void onOkClicked() {
        DmsAngle newAngle = angleView.getAngle();
        // Each branch rejects out-of-range input by only logging it, sends a clone when the angle
        // differs from the initial one, and otherwise just logs it as unchanged. Invalid input
        // never reaches the callback. A format not listed in these cases does nothing.
        switch (unit) {
            case GMS:
                // Degrees, minutes and seconds are checked separately. For example, 12°60'00"
                // fails on the minute field, while 360°00'00" passes, because only degrees above
                // 360 are rejected.
                if (newAngle.getDegree() > 360 || newAngle.getMinute() >= 60 ||
                    newAngle.getSecond() >= 60) {
                    String newAltString = newAngle.format();
                    AppLog.info(TAG + " showGMS " + newAltString + " - " + newAngle.toString() +
                    " invalid field");
                } else if (newAngle.getDegree() != this.initialAngle.getDegree() ||
                           newAngle.getMinute() != this.initialAngle.getMinute() ||
                           newAngle.getSecond() != this.initialAngle.getSecond()) {
                    String newAltString = newAngle.format();
                        AppLog.info(TAG + " okAction " + newAltString + " - " + newAngle.toString());
                        callback.onEvent(requestId, newAngle.clone());
                } else {
                    AppLog.info(TAG + " okAction " + initialAngle.toString() + " - " + newAngle.toString() +
                    " unchanged");
                }
                break;
            case GM1:
            case GM2:
            case GM3:
                // Decimal-minute formats use the rounded minute both for the range check and for
                // the comparison, so an edit that vanishes in rounding counts as unchanged.
                if (newAngle.getDegree() > 360 || newAngle.getRoundedMinuteDecimal() >= 60.0) {
                    String newAltString = newAngle.format();
                    AppLog.info(TAG + " showGM " + newAltString + " - " + newAngle.toString() +
                    " invalid field");
                } else if (newAngle.getDegree() != this.initialAngle.getDegree() ||
                           newAngle.getRoundedMinuteDecimal() != this.initialAngle.getRoundedMinuteDecimal
                          ()) {
                        String newAltString = newAngle.format();
                        AppLog.info(TAG + " okAction " + newAltString + " - " + newAngle.toString());
                callback.onEvent(requestId, newAngle.clone());
                } else {
                    AppLog.info(TAG + " okAction " + initialAngle.toString() + " - " + newAngle.toString() +
                    " unchanged");
                }
                    break;
            case G:
            case RAD:
                // Plain-degree and radian formats test only the absolute value. A change of sign
                // alone is therefore not reported, and any absolute value above 360 is rejected.
                if (newAngle.getAbsoluteValue() > 360) {
                    String newAltString = newAngle.format();
                    AppLog.info(TAG + " showGM " + newAltString + " - " + newAngle.toString() +
                    " invalid field");
                } else if ( newAngle.getAbsoluteValue() != this.initialAngle.getAbsoluteValue()) {
                    String newAltString = newAngle.format();
                    AppLog.info(TAG + " okAction " + newAltString + " - " + newAngle.toString());
                    callback.onEvent(requestId, newAngle.clone());
                } else {
                    AppLog.info(TAG + " okAction " + initialAngle.toString() + " - " + newAngle.toString() +
                    " unchanged");
                }
        }

    }

    @Override
    protected void onNeutralClicked() {
        // reset acts on the same instance that was passed to showDialog, so the caller's own angle
        // is cleared too; the listener receives a clone of it.
        initialAngle.reset();
        callback.onEvent(requestId, initialAngle.clone());
    }

    public void showDialog(OnEventListener onEventListener, long requestId,
                           DmsAngle initialAngle, AngleFormat angleFormat) {
        if (isAdded()) {
            return;
        }
        unit = angleFormat;
        titleRes = StringRes.angle;
        titleText = null;
        this.requestId = requestId;
        this.initialAngle = initialAngle;
        callback = onEventListener;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }
}
