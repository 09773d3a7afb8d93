/*
 * Edits a Longitude through an AngleEditView in a dialog that cannot be cancelled, with a Reset
 * neutral button. Results go to an OnFactorListener tagged with the request id. open stores the
 * id, title, longitude and listener, then shows the fragment. On OK the value read back from the
 * view is checked against the coordinate format currently set in SharedSettings and compared with
 * the original. Only a value that is both valid and changed is sent, as a clone.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.LayoutInflater;
import android.view.View;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.Longitude;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.callbacks.OnFactorListener;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;

public class LongitudeDialogFragment extends OkButtonDialogFragment {

    private static String TAG = "LongitudeDialogFragment";

    private Longitude longitude;
    AngleEditView longitudeView;
    private OnFactorListener listener;

    public LongitudeDialogFragment() {
        super();
        setCancelable(false);
        neutralRes = StringRes.reset;
    }

    @Override
    public View createContentView() {
        // With no longitude there is nothing to edit, so the fragment is flagged as dismissed and
        // no view is built.
        if (longitude == null) {
            dismissed = true;
            return null;
        }
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(LayoutRes.dialog_longitude, null);
        longitudeView = dialogView.findViewById(IdRes.longitudeV);
        longitudeView.setValue(longitude);
        longitudeView.setContentDescription("longitude");
        longitudeView.setListener(this);
        return dialogView;
    }

    @Override
    protected void onOkClicked() {

        AngleFormat format = SharedSettings.getInstance().getCoordinateFormat();
        String output;
        Longitude newLongitude = longitudeView.getLongitude();
        // Each format checks and compares only the parts it shows. An invalid value or an
        // unchanged one is only logged, so nothing is sent and the listener is not called. An
        // AngleFormat value not listed here also sends nothing.
        switch (SharedSettings.getInstance().getCoordinateFormat()) {

            case GMS:
                // In GMS format the value is invalid when degrees exceed 180 or when minutes or
                // seconds reach 60. The hemisphere counts toward "changed".
                if (newLongitude.getDegree() > 180 || newLongitude.getMinute() >= 60|| newLongitude.getSecond() >= 60) {
                    output = newLongitude.format();
                    AppLog.info(LongitudeDialogFragment.TAG + " showGMS " + output + " - " + newLongitude.toString() + " invalid field");
                } else if (newLongitude.getDegree() == longitude.getDegree()&& newLongitude.getMinute() ==  longitude.getMinute() && newLongitude.getSecond() == longitude.getSecond() && newLongitude.isEast() == longitude.isEast()) {
                    AppLog.info(LongitudeDialogFragment.TAG + " okAction " + longitude.toString() + " - " + newLongitude.toString() + " unchanged");
                } else {
                    output = newLongitude.format();
                    AppLog.info(LongitudeDialogFragment.TAG + " okAction " + output + " - " + newLongitude.toString());
                    listener.onFactor(requestId, newLongitude.clone());
                }
                break;
            case GM3:
            case GM2:
            case GM1:
                // In the decimal-minute formats the rounded minute decimal is used for both the
                // range check and the comparison, so differences lost in rounding count as
                // unchanged.
                if (newLongitude.getDegree() >180 || newLongitude.getRoundedMinuteDecimal() >= 60) {
                    output = newLongitude.format();
                    AppLog.info(LongitudeDialogFragment.TAG + " showGM " + output + " - " + newLongitude.toString() + " invalid field");
                } else if (newLongitude.getDegree() == longitude.getDegree() && newLongitude.getRoundedMinuteDecimal() == longitude.getRoundedMinuteDecimal()  && newLongitude.isEast() == longitude.isEast()) {
                    AppLog.info(LongitudeDialogFragment.TAG + " okAction " + longitude.toString() + " - " + newLongitude.toString() + " unchanged");
                } else {
                    output = newLongitude.format();
                    AppLog.info(LongitudeDialogFragment.TAG + " okAction " + output + " - " + newLongitude.toString());
                    listener.onFactor(requestId, newLongitude.clone());
                }
                break;
            case G:
                // In degree format the absolute value is compared with ==, so any difference in
                // the double counts as a change.
                if (newLongitude.getAbsoluteValue() > 180) {
                    output =  newLongitude.format();
                    AppLog.info(LongitudeDialogFragment.TAG + " showGM " + output + " - " + newLongitude.toString() + " invalid field");
                } else if (newLongitude.getAbsoluteValue()== longitude.getAbsoluteValue() && newLongitude.isEast() == longitude.isEast()) {
                    AppLog.info(LongitudeDialogFragment.TAG + " okAction " + longitude.toString() + " - " + newLongitude.toString() + " unchanged");
                } else {
                    output = newLongitude.format();
                    AppLog.info(LongitudeDialogFragment.TAG + " okAction " + output + " - " + newLongitude.toString());
                    listener.onFactor(requestId,newLongitude.clone());
                }
                break;
        }
    }

    @Override
    protected void onNeutralClicked() {
        // reset() acts on the very object passed to open, so the caller's instance is reset too. A
        // clone is then sent whether or not the value was already at its reset state.
        longitude.reset();
        listener.onFactor(requestId, longitude.clone());
    }

    /**
     * The call is ignored if the fragment is already added. messageId is used as the title
     * resource.
     */
    public void open (OnFactorListener aDialogListener, long requestId, Longitude newLongitude, int messageId) {
        if (isAdded()) {
            return;
        }
        this.titleRes = messageId;
        this.titleText = null;
        this.requestId = requestId;
        this.longitude = newLongitude;
        this.listener = aDialogListener;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }

}
