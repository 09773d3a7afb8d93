/*
 * Edits a latitude in an AngleEditView and reports a clone of it to an OnMeasureUnitListener only
 * when the entry is in range and differs from the starting value. Both tests depend on the
 * coordinate format read from SharedSettings: decimal degrees, degrees with decimal minutes, or
 * degrees, minutes and seconds. The Reset button resets the starting latitude in place and reports
 * its clone. showWithBounds can add the permitted range to the title text.
 */
package com.cynolix.nauticalcalculationlib.dialog;

import android.view.View;

import com.cynolix.nauticalcalculationlib.IdRes;
import com.cynolix.nauticalcalculationlib.LayoutRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.customcomponent.View.AngleEditView;
import com.cynolix.nauticalcalculationlib.callbacks.OnMeasureUnitListener;
import com.cynolix.nauticalcalculationlib.coordinate.Latitude;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.SharedSettings;

public class LatitudeDialogFragment extends OkButtonDialogFragment {
    /**
     * The caller's own object, kept by reference; onNeutralClicked resets it in place.
     */
    private Latitude initialLatitude;

    AngleEditView angleView;

    private OnMeasureUnitListener callback;

    private static String TAG = LatitudeDialogFragment.class.getSimpleName();

    public LatitudeDialogFragment() {
        super();
        setCancelable(false);
        // Adds a third button, labelled with the reset string, whose press reaches
        // onNeutralClicked.
        neutralRes = StringRes.reset;
    }

    @Override
    public View createContentView() {
        // No starting latitude was given, so no view is built and the base class closes the
        // dialog.
        if (initialLatitude == null) {
            dismissed = true;
            return null;
        }
        View dialogView = getActivity().getLayoutInflater().inflate(LayoutRes.dialog_latitude, null);
        angleView = dialogView.findViewById(IdRes.latitudeV);
        angleView.setValue(initialLatitude);
        angleView.setContentDescription("latitude");
        angleView.setListener(this);

        return dialogView;
    }

    @Override
    protected void onOkClicked() {
        Latitude latitude = angleView.getLatitude();

        // In every format, an out-of-range or unchanged entry is only logged. The callback fires
        // only for a valid, changed latitude.
        switch (SharedSettings.getInstance().getCoordinateFormat()) {
            case G -> {
                // For decimal degrees, the absolute value may not exceed 90. The unchanged test
                // compares both the absolute value and the hemisphere, so 45 N against a start of
                // 45 S counts as a change.
                if (latitude.getAbsoluteValue() > 90) {
                    String tag1 = latitude.format();
                    AppLog.info(TAG + " okAction " + tag1 + " - " + latitude.toString() + " invalid field");
                } else if (latitude.getAbsoluteValue() == initialLatitude.getAbsoluteValue() &&
                        latitude.isNorth() == initialLatitude.isNorth()) {
                    AppLog.info(TAG + " okAction " + initialLatitude.toString() + " - " + latitude.toString() + " unchanged");
                } else {
                    String tag = latitude.format();
                    AppLog.info(TAG + " okAction " + tag + " - " + latitude.toString());
                    callback.onMeasureUnit(requestId, latitude.clone());
                }
            }
            case GM1, GM2, GM3 -> {
                // For the minute formats, degrees above 90 are rejected, and so are rounded
                // decimal minutes of 60 or more; for example, 12 degrees with minutes rounding to
                // 60.0 is refused.
                if (latitude.getDegree() > 90) {
                    String tag1 = latitude.format();
                    AppLog.info(TAG + " okAction " + tag1 + " - " + latitude.toString() + " invalid field");
                } else {
                    // The unchanged test also uses the rounded minutes, so two entries that round
                    // to the same value count as equal.
                    double decimalMinute = latitude.getRoundedMinuteDecimal();
                    if (decimalMinute >= 60d) {
                        String tag1 = latitude.format();
                        AppLog.info(TAG + " okAction " + tag1 + " - " + latitude.toString() + " invalid field");
                    } else if (latitude.getDegree() == initialLatitude.getDegree() &&
                            latitude.getRoundedMinuteDecimal() == initialLatitude.getRoundedMinuteDecimal() &&
                            latitude.isNorth() == initialLatitude.isNorth()) {
                        AppLog.info(TAG + " okAction " + initialLatitude.toString() + " - " + latitude.toString() + " unchanged");
                    } else {
                        String tag = latitude.format();
                        AppLog.info(TAG + " okAction " + tag + " - " + latitude.toString());
                        callback.onMeasureUnit(requestId, latitude.clone());
                    }
                }
            }
            case GMS -> {
                // For degrees, minutes and seconds, each part is checked on its own: degrees at
                // most 90, and minutes and seconds below 60. The unchanged test requires all three
                // parts and the hemisphere to match.
                if (latitude.getDegree() > 90 || latitude.getMinute() >= 60 || latitude.getSecond() >= 60) {
                    String tag1 = latitude.format();
                    AppLog.info(TAG + " showGMS " + tag1 + " - " + latitude.toString() + " invalid field");
                } else if (latitude.getDegree() == initialLatitude.getDegree() &&
                        latitude.getMinute() == initialLatitude.getMinute() &&
                        latitude.getSecond() == initialLatitude.getSecond() &&
                        latitude.isNorth() == initialLatitude.isNorth()) {
                    AppLog.info(TAG + " okAction " + initialLatitude.toString() + " - " + latitude.toString() + " unchanged");
                } else {
                    String tag = latitude.format();
                    AppLog.info(TAG + " okAction " + tag + " - " + latitude.toString());
                    callback.onMeasureUnit(requestId, latitude.clone());
                }
            }
        }
    }

    @Override
    protected void onNeutralClicked() {
        // Resets the caller's object itself and then sends its clone.
        initialLatitude.reset();
        callback.onMeasureUnit(requestId, initialLatitude.clone());
    }

    public void showWithBounds(OnMeasureUnitListener callback,
                               long id,
                               Latitude initialLatitude,
                               Latitude minLatitude, Latitude maxLatitude,
                               int resTitle) {
        if (isAdded()) {
            return;
        }
        titleRes = resTitle;
        titleText = null;
        this.requestId = id;
        this.initialLatitude = initialLatitude;
        // When both bounds are present, the title becomes the resource text followed by "[ min ,
        // max ]", built from each bound's format(). titleRes is then cleared so this text is used.
        // If either bound is null, the plain resource title stays.
        if (minLatitude != null && maxLatitude != null) {
            titleText = "" + fragmentManager.getString(resTitle) +
                    " [ " + minLatitude.format() + " , " + maxLatitude.format() + " ] ";
            titleRes = 0;
        }
        this.callback = callback;
        show(fragmentManager.getSupportFragmentManager(), TAG);
        onDialogReady();
    }
}
