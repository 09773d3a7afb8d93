/*
 * Edits a latitude and longitude pair in an OK/Reset dialog and reports the result to an
 * OnValueListener. Callers pass the current Coordinate, a request id and a title to
 * showCoordinateDialog, which stores them before showing. createContentView then fills the two
 * AngleEditView fields from that coordinate. On OK, the entered values are checked against the
 * range rules of the current coordinate format and compared with the starting coordinate. The
 * listener is called only when the values are in range and differ from the start; every other case
 * is only logged. Reset clears the coordinate and reports it.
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
import com.cynolix.nauticalcalculationlib.callbacks.OnValueListener;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;
import com.cynolix.nauticalcalculationlib.enums.AngleFormat;

public class CoordinateDialogFragment extends OkButtonDialogFragment {
    /**
     * Serves both as the fragment tag passed to show and as the prefix of every log line.
     */
    static String TAG = "CoordinateDialogFragment";


    private OnValueListener callback;
    private Coordinate coordinate;
    AngleEditView latitudeView;
    AngleEditView longitudeView;

    /**
     * The dialog can't be dismissed by back or an outside touch, and the neutral button is
     * labelled as a reset.
     */
    public CoordinateDialogFragment() {
        super();
        setCancelable(false);
        neutralRes = StringRes.reset;
    }

    /**
     * The isValid flag is ignored: OK is enabled only while neither angle view reports a value
     * over its maximum.
     */
    @Override
    public void onToggled(boolean isValid) {
        Button button = ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE);
        if (null != button) {
            button.setEnabled(!latitudeView.isOverMax() && !longitudeView.isOverMax());
        }
    }

    @Override
    public View createContentView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View view = inflater.inflate(LayoutRes.dialog_coordinate, null);
        // With no coordinate to edit, the fragment marks itself dismissed and supplies no content
        // view.
        if (null == coordinate) {
            dismissed = true;
            return null;
        }

        latitudeView = (AngleEditView) view.findViewById(IdRes.latitudeV);
        longitudeView = (AngleEditView) view.findViewById(IdRes.longitudeV);
        latitudeView.setContentDescription("latitude");
        longitudeView.setContentDescription("longitude");
        latitudeView.setListener(this);
        longitudeView.setListener(this);

        latitudeView.setValue(coordinate.latitude);
        longitudeView.setValue(coordinate.longitude);
        // Only the latitude view gets a focus watcher.
        FocusWatcher watcher = new FocusWatcher(this);
        latitudeView.setFocusListener(watcher);

        return view;
    }

    @Override
    protected void onOkClicked() {
        Coordinate newCoordinate = new Coordinate();
        newCoordinate.latitude = latitudeView.getLatitude();
        newCoordinate.longitude = longitudeView.getLongitude();

        // In degree-minute-second format a field must stay below 60. For example, 45°60'00" fails
        // the range check, is logged as an invalid field and is never reported.
        if (SharedSettings.getInstance().getCoordinateFormat() == AngleFormat.GMS) {
            if (newCoordinate.latitude.getDegree() <= 90 && newCoordinate.latitude.getMinute() < 60 && newCoordinate.latitude.getSecond() < 60
                    && newCoordinate.longitude.getDegree() <= 180 && newCoordinate.longitude.getMinute() < 60 && newCoordinate.longitude.getSecond() < 60) {
                // Latitude and longitude are both compared by their sign (cardinal side).
                if (newCoordinate.latitude.getDegree() == coordinate.latitude.getDegree()
                        && newCoordinate.latitude.getMinute() == coordinate.latitude.getMinute()
                        && newCoordinate.latitude.getSecond() == coordinate.latitude.getSecond()
                        && newCoordinate.latitude.getSign() == coordinate.latitude.getSign()
                        && newCoordinate.longitude.getDegree() == coordinate.longitude.getDegree()
                        && newCoordinate.longitude.getMinute() == coordinate.longitude.getMinute()
                        && newCoordinate.longitude.getSecond() == coordinate.longitude.getSecond()
                        && newCoordinate.longitude.getSign() == coordinate.longitude.getSign()) {
                    AppLog.info(TAG + " okAction " + coordinate.describe() + " - " + newCoordinate.describe() + " unchanged");
                } else {
                    String text = newCoordinate.formatCoordinates();
                    AppLog.info(TAG + " okAction " + text + " - " + newCoordinate.describe());
                    // The listener receives newCoordinate.clone() tagged with the request id given
                    // to showCoordinateDialog.
                    callback.onValue(requestId, newCoordinate.clone());
                }
            } else {
                String text = newCoordinate.formatCoordinates();
                AppLog.info(TAG + " okAction " + text + " - " + newCoordinate.describe() + " invalid field");
            }
        } else if (SharedSettings.getInstance().getCoordinateFormat() == AngleFormat.G) {
            if (newCoordinate.latitude.getAbsoluteValue() > 90 || newCoordinate.longitude.getAbsoluteValue() > 180) {
                String text = newCoordinate.formatCoordinates();
                AppLog.info(TAG + " okAction " + text + " - " + newCoordinate.describe() + " invalid field");
            } else if (newCoordinate.latitude.getAbsoluteValue() == coordinate.latitude.getAbsoluteValue()
                    && newCoordinate.latitude.getSign() == coordinate.latitude.getSign()
                    && newCoordinate.longitude.getAbsoluteValue() == coordinate.longitude.getAbsoluteValue()
                    && newCoordinate.longitude.getSign() == coordinate.longitude.getSign()) {
                AppLog.info(TAG + " okAction " + coordinate.describe() + " - " + newCoordinate.describe() + " unchanged");
            } else {
                String text = newCoordinate.formatCoordinates();
                AppLog.info(TAG + " okAction " + text + " - " + newCoordinate.describe());
                callback.onValue(requestId, newCoordinate.clone());
            }
        } else {
            // Any other format uses whole degrees plus decimal minutes compared after rounding. A
            // minute value that rounds to 60 or more is rejected, and two inputs that round alike
            // count as unchanged.
            if (newCoordinate.latitude.getDegree() <= 90 && !(newCoordinate.latitude.getRoundedMinuteDecimal() >= 60)
                    && newCoordinate.longitude.getDegree() <= 180 && !(newCoordinate.longitude.getRoundedMinuteDecimal() >= 60)) {
                if (newCoordinate.latitude.getDegree() == coordinate.latitude.getDegree()
                        && newCoordinate.latitude.getRoundedMinuteDecimal() == coordinate.latitude.getRoundedMinuteDecimal()
                        && newCoordinate.latitude.getSign() == coordinate.latitude.getSign()
                        && newCoordinate.longitude.getDegree() == coordinate.longitude.getDegree()
                        && newCoordinate.longitude.getRoundedMinuteDecimal() == coordinate.longitude.getRoundedMinuteDecimal()
                        && newCoordinate.longitude.getSign() == coordinate.longitude.getSign()) {
                    AppLog.info(TAG + " okAction " + coordinate.describe() + " - " + newCoordinate.describe() + " unchanged");
                } else {
                    String text = newCoordinate.formatCoordinates();
                    AppLog.info(TAG + " okAction " + text + " - " + newCoordinate.describe());
                    callback.onValue(requestId, newCoordinate.clone());
                }
            } else {
                String text = newCoordinate.formatCoordinates();
                AppLog.info(TAG + " okAction " + text + " - " + newCoordinate.describe() + " invalid field");
            }
        }

    }

    @Override
    protected void onNeutralClicked() {
        // clear is called on the same Coordinate object the caller passed to showCoordinateDialog,
        // before a clone of it is reported.
        coordinate.clear();
        callback.onValue(requestId, coordinate.clone());
    }

    /**
     * If the fragment is already added, the call does nothing, so a second request while the
     * dialog is showing is dropped. All fields are set before show because createContentView reads
     * the coordinate. onDialogReady runs right after show.
     */
    public void showCoordinateDialog(OnValueListener callback, long requestId, Coordinate coordinate, int title) {
        if (isAdded()) return;
        this.titleRes = title;
        this.titleText = null;
        this.requestId = requestId;
        this.coordinate = coordinate;
        this.callback = callback;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }
}
