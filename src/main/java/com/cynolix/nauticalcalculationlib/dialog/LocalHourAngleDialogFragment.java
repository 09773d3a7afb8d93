/*
 * Edits a local hour angle in an AngleEditView and reports a clone to an OnQuantityListener when
 * the value differs from the starting angle. Which parts are compared depends on the LHA format
 * from SharedSettings. onToggled enables OK only while the view is not over its maximum. The Reset
 * button resets the starting angle in place and reports its clone.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.SexagesimalAngle;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.callbacks.OnQuantityListener;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;

public class LocalHourAngleDialogFragment extends OkButtonDialogFragment {
    private SexagesimalAngle lha;
    private OnQuantityListener callback;

    AngleEditView angleView;

    private static String TAG = LocalHourAngleDialogFragment.class.getSimpleName();

    public LocalHourAngleDialogFragment() {
        super();
        setCancelable(false);
        neutralRes = StringRes.reset;
    }

    @Override
    public void onToggled(boolean value) {
        AlertDialog alertDialog = (AlertDialog) getDialog();
        Button okButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (okButton != null) {
            // The button state is re-read from angleView.isOverMax on every call.
            okButton.setEnabled(!angleView.isOverMax());
        }
    }

    @Override
    public View createContentView() {
        // No starting angle was given, so no view is built and the base class closes the dialog.
        if (lha == null) {
            dismissed = true;
            return null;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams")
        View view = inflater.inflate(LayoutRes.dialog_lha, null, false);

        angleView = view.findViewById(IdRes.lhaV);
        angleView.setContentDescription("lha");
        angleView.setListener(this);
        AppLog.verbose(TAG + " getDialogView " + lha.toString());
        angleView.setValue(lha);

        return view;
    }

    @Override
    protected void onOkClicked() {

        SexagesimalAngle currentLha = angleView.getLHA();
        String tag = currentLha.formatByMode();
        AppLog.info(TAG + " okAction " + "360 " + tag + " - " + currentLha.toString());
        // No range check is made here. A change is detected by comparing the absolute value,
        // degrees and decimal minutes, or degrees, minutes and seconds, depending on the format.
        // An unchanged value sends nothing.
        switch (SharedSettings.getInstance().getLhaFormat()) {
            case G -> {
                if (currentLha.getAbsoluteValue() != lha.getAbsoluteValue()) {
                    callback.onQuantity(requestId, currentLha.clone());
                }
            }
            case GM1, GM2, GM3 -> {
                if (currentLha.getDegree() != lha.getDegree() ||
                        currentLha.getMinuteDecimal() != lha.getMinuteDecimal()) {
                    callback.onQuantity(requestId, currentLha.clone());
                }
            }
            case GMS -> {
                if (currentLha.getDegree() != lha.getDegree() ||
                        currentLha.getMinute() != lha.getMinute() ||
                        currentLha.getSecond() != lha.getSecond()) {
                    callback.onQuantity(requestId, currentLha.clone());
                }
            }
        }
    }

    @Override
    protected void onNeutralClicked() {
        // Resets the caller's angle object itself before sending its clone.
        lha.reset();
        callback.onQuantity(requestId, lha.clone());
    }

    /**
     * Ignored if already added. Otherwise it stores the title resource, id, angle and callback
     * before showing.
     */
    public void showWithLha(OnQuantityListener callback, long id, SexagesimalAngle lha, int resTitle) {
        if (isAdded()) {
            return;
        }
        titleRes = resTitle;
        titleText = null;
        this.requestId = id;
        this.lha = lha;
        this.callback = callback;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }
}
