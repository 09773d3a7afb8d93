/*
 * Edits a GreenwichHourAngle in a non-cancelable dialog that has a reset button, and reports
 * through OnSpeedListener. showDialog stores the value, listener, request id and title, then shows
 * the dialog. createContentView loads the value into an AngleEditView whose error toggles enable
 * or disable OK via OkButtonDialogFragment. OK reports only a changed angle; reset reports a fresh
 * one.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.GreenwichHourAngle;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.callbacks.OnSpeedListener;

public class GreenwichHourAngleDialogFragment extends OkButtonDialogFragment {
    private GreenwichHourAngle greenwichHourAngle;
    private OnSpeedListener listener;
    AngleEditView angleView;

    private static String TAG = "GreenwichHourAngleDialogFragment";

    public GreenwichHourAngleDialogFragment() {
        super();
        setCancelable(false);
        neutralRes = StringRes.reset;
    }

    @Override
    public View createContentView() {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        // Without an angle, the dialog marks itself dismissed and returns no content.
        if (greenwichHourAngle == null) {
            dismissed = true;
            return null;
        }
        View v = inflater.inflate(LayoutRes.dialog_gha, null, false);
        angleView = (AngleEditView) v.findViewById(IdRes.greenwichHourAngleV);
        angleView.setValue(greenwichHourAngle);
        angleView.setContentDescription("gha");
        angleView.setListener(this);

        return v;
    }

    @Override
    protected void onOkClicked() {
        GreenwichHourAngle newAngle = angleView.getGreenwichHourAngle();
        String newAltString = newAngle.formatDegMinDecimal1();
        AppLog.info(TAG + " okAction " + newAltString + " - " + newAngle.toString());
        // Only a change in degree or decimal minutes, compared exactly, is reported, and it is
        // sent as a clone. The formatted value is logged in either case.
        if (newAngle.getDegree() != greenwichHourAngle.getDegree() || newAngle.getMinuteDecimal() !=
              greenwichHourAngle.getMinuteDecimal()) {
            listener.onSpeed(requestId, newAngle.clone());
        }
    }

    @Override
    protected void onNeutralClicked() {
        // Reset reports a newly constructed GreenwichHourAngle, not the initial one, and skips any
        // comparison.
        listener.onSpeed(requestId, new GreenwichHourAngle());
    }

    public void showDialog(OnSpeedListener onResultListener, long requestId,
    		GreenwichHourAngle a, int titleRes) {
        // A call while the fragment is already attached is ignored, which leaves the shown dialog
        // and its stored value untouched.
        if (isAdded()) {
            return;
        }

        this.titleRes = titleRes;
        titleText = null;
        this.requestId = requestId;
        greenwichHourAngle = a;
        listener = onResultListener;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }
}
