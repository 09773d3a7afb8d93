/*
 * Edits an Altitude in a non-cancelable dialog that has a reset button. showDialog stores the
 * initial value, listener, request id and title, then shows the dialog. createContentView loads
 * that value into an AngleEditView and registers this fragment, so the view's error toggles enable
 * or disable OK through OkButtonDialogFragment. OK reports only a changed value; reset reports a
 * fresh one.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.callbacks.OnResultListener;

public class AltitudeDialogFragment extends OkButtonDialogFragment {
	private Altitude altitude;
	private OnResultListener listener;
	AngleEditView altitudeView;

	private static String TAG = "AltitudeDialogFragment";

	public AltitudeDialogFragment() {
		super();
		setCancelable(false);
        neutralRes = StringRes.reset;
	}

	@Override
    public View createContentView() {
		final LayoutInflater inflater = getActivity().getLayoutInflater();
		// No altitude means nothing to edit, so the dialog is marked dismissed and no view is
		// returned.
		if (altitude == null) {
			dismissed = true;
			return null;
		}
		View v = inflater.inflate(LayoutRes.dialog_altitude, null, false);
		altitudeView = (AngleEditView) v.findViewById(IdRes.altitudeV);
		altitudeView.setValue(altitude);
		altitudeView.setContentDescription("altitude");
		altitudeView.setListener(this);

		return v;
	}

	@Override
	protected void onOkClicked() {
		Altitude newAltitude = altitudeView.getAltitude();
		String newAltString = newAltitude.format();
		AppLog.info(TAG + " okAction " + newAltString + " - " + newAltitude.toString());
			// The listener is called only when the degree or the decimal minutes differ from the
			// initial value, compared exactly. An unchanged value is logged and dropped. A clone
			// of the edited value is what gets sent.
			if (newAltitude.getDegree() != altitude.getDegree() || newAltitude.getMinuteDecimal() != altitude.getMinuteDecimal()) {
			listener.onResult(requestId, newAltitude.clone());
		}
	}

    @Override
    protected void onNeutralClicked() {
        // Reset reports a freshly constructed Altitude rather than the initial one, and does so
        // without comparing.
        listener.onResult(requestId, new Altitude());
    }

	public void showDialog(OnResultListener onResultListener, long requestId, Altitude a,
			int titleRes) {
		if (isAdded()) {
			return;
		}

        this.titleRes = titleRes;
        titleText = null;
        this.requestId = requestId;
		altitude = a;
		listener = onResultListener;
		show(fragmentManager.getSupportFragmentManager(), TAG);
		onDialogReady();
	}
}
