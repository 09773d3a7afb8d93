/*
 * Edits a polar angle with an east/west side and reports it through an OnSettingsListener.
 * showPolarAngleDialog stores the angle, callback, request id and title before showing, and
 * createContentView fills one AngleEditView from that angle. On OK, the entered angle is compared
 * with the stored one at the precision of the current LHA format. The listener is called only when
 * they differ. Reset restores the stored angle and reports it.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.callbacks.OnSettingsListener;
import com.cynolix.nauticalcalculationlib.celestial.PolarAngle;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;

public class PolarAngleDialogFragment extends OkButtonDialogFragment {
    private static String TAG = "PolarAngleDialogFragment";

    private OnSettingsListener callback;
    private PolarAngle polarAngle;
    AngleEditView angleView;

    public PolarAngleDialogFragment() {
        super();
        setCancelable(false);
        neutralRes = StringRes.reset;
    }

    /**
     * The isValid flag is ignored: OK is enabled only while the angle view is not over its
     * maximum.
     */
    @Override
    public void onToggled(boolean isValid) {
        Button button = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        if (null != button) {
            button.setEnabled(!angleView.isOverMax());
        }
    }

    @Override
    public View createContentView() {
        // Without an angle the fragment marks itself dismissed and supplies no content view.
        if (null == polarAngle) {
            dismissed = true;
            return null;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(LayoutRes.dialog_pa, null, false);

        angleView = view.findViewById(IdRes.paV);
        angleView.setContentDescription("lhaEW");
        angleView.setListener(this);

        AppLog.verbose(TAG + " getDialogView " + polarAngle.toString());
        angleView.setValue(polarAngle);

        return view;
    }

    @Override
    protected void onOkClicked() {
        PolarAngle newEWAngle = angleView.getPolarAngle();

        String text = newEWAngle.format();
        AppLog.info(TAG + " okAction EW " + text + " - " + newEWAngle.toString());
        switch (SharedSettings.getInstance().getLhaFormat()) {
            case GMS:
                if (newEWAngle.getDegree() != polarAngle.getDegree()
                        || newEWAngle.getMinute() != polarAngle.getMinute()
                        || newEWAngle.getSecond() != polarAngle.getSecond()
                        || newEWAngle.isEast() != polarAngle.isEast()) {
                    callback.onSettings(requestId, newEWAngle.clone());
                }
                break;
            // The three decimal-minute formats share one rule: whole degrees plus rounded minutes,
            // so inputs that round alike count as unchanged.
            case GM1:
            case GM3:
            case GM2:
                if ((newEWAngle.getDegree() != polarAngle.getDegree())
                        || newEWAngle.getRoundedMinuteDecimal() != polarAngle.getRoundedMinuteDecimal()
                        || newEWAngle.isEast() != polarAngle.isEast()) {
                    callback.onSettings(requestId, newEWAngle.clone());
                }
                break;
            // Decimal-degree format compares only the absolute value and the side.
            case G:
                if (newEWAngle.getAbsoluteValue() != polarAngle.getAbsoluteValue()
                        || newEWAngle.isEast() != polarAngle.isEast()) {
                    callback.onSettings(requestId, newEWAngle.clone());
                }
            default:
                break;
        }
    }

    @Override
    protected void onNeutralClicked() {
        // reset is called on the same PolarAngle object the caller passed in, before a clone of it
        // is reported.
        polarAngle.reset();
        callback.onSettings(requestId, polarAngle.clone());
    }

    /**
     * Returns early when already added, and calls onDialogReady after show.
     */
    public void showPolarAngleDialog(OnSettingsListener callback, long requestId, PolarAngle polarAngle, int title) {
        if (isAdded()) return;
        this.titleRes = title;
        this.titleText = null;
        this.requestId = requestId;
        this.polarAngle = polarAngle;
        this.callback = callback;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }
}
