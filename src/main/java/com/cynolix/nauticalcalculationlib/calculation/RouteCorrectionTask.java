/*
 * Computes route-correction figures for the fragment's route data on a background thread. Planned
 * distance and course run from departure to arrival, and distance to go and new course run from
 * the current position to arrival. The correction between the two courses comes from
 * normalizeCourseDifference. The route type picks rhumb-line, great-circle or WGS84 data from the
 * fragment's dataHolder, and every figure is stored as text in a RouteCorrectionResultData. The
 * thread only reads the fragment's fields and posts the result on the default EventBus, so the
 * fragment sees it only while registered there.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.LoxodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.OrtodromicData;
import com.cynolix.nauticalcalculationlib.coordinate.Wgs84Data;
import com.cynolix.nauticalcalculationlib.inputdata.RouteCorrectionResultData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

/**
 * Background worker that computes a route correction off the UI thread and always ends by posting
 * one RouteCorrectionResultHolder, on success, on equal points or on any exception.
 */
class RouteCorrectionTask extends Thread {

    /**
     * Supplies the route data, the calculation helpers and the strings; all of them are read from
     * this worker thread.
     */
    final RouteCorrectionFragment fragment;

    RouteCorrectionTask(RouteCorrectionFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Wraps a course difference into (-180, 180]. Java's % keeps the sign of the dividend, so -340
     * stays -340 and is lifted to +20, while 200 drops to -160; exactly -180 becomes +180, and 540
     * reduces to 180 and is kept.
     */
    private static double normalizeCourseDifference(double diff) {
        diff = diff % 360.0;
        if (diff > 180.0) {
            diff -= 360.0;
        } else if (diff <= -180.0) {
            diff += 360.0;
        }
        return diff;
    }

    @Override
    public void run() {

        fragment.openInActivity();

        RouteCorrectionResultData rcrd = new RouteCorrectionResultData();
        try {

            // Equal departure and arrival post an error result and return early, so the final post
            // below is skipped and only one result goes out.
            if (fragment.routeData.departureCoordinate.equals(fragment.routeData.arrivalCoordinate)) {

                rcrd.setError(fragment.getString(StringRes.error_same_point));
                AppLog.verbose("RouteCorrectionFragment calculate  same coordinate ");

                EventBus.getDefault().post(new RouteCorrectionResultHolder(fragment, rcrd));
                return;
            }

            // A route type outside these three cases leaves every figure as the new result object
            // holds it, and the error is still cleared below.
            switch (fragment.routeData.type) {
                case RL: {
                    LoxodromicData lxData = fragment.dataHolder.getLoxodromicData(fragment.routeData.departureCoordinate, fragment.routeData.arrivalCoordinate);
                    // Distances use the settings precision and courses use one decimal rounded
                    // half up, each with its unit appended as text.
                    rcrd.distance = Utility2.roundToSettingsPrecision(lxData.distance) + " Nm";
                    rcrd.course = Utility2.roundHalfUp(lxData.radiusMajor, 1) + " °";

                    // The second call measures from the current position, not from the departure,
                    // to the same arrival point.
                    LoxodromicData currentLxData = fragment.dataHolder.getLoxodromicData(fragment.routeData.currentPosition, fragment.routeData.arrivalCoordinate);
                    rcrd.distanceToGo = Utility2.roundToSettingsPrecision(currentLxData.distance) + " Nm";
                    // Correction is new course minus planned course, normalised to (-180, 180]:
                    // planned 350.0 and new 10.0 give +20.0.
                    rcrd.courseCorrection = Utility2.roundHalfUp(normalizeCourseDifference(currentLxData.radiusMajor - lxData.radiusMajor), 1) + " °";
                    rcrd.newCourse = Utility2.roundHalfUp(currentLxData.radiusMajor, 1) + " °";
                }
                break;
                case GC: {
                    OrtodromicData odData = fragment.dataHolder.getOrthodromicData(fragment.routeData.departureCoordinate, fragment.routeData.arrivalCoordinate);
                    rcrd.distance = Utility2.roundToSettingsPrecision(odData.distance) + " Nm";
                    rcrd.course = Utility2.roundHalfUp(odData.initialRadiusMajor, 1) + " °";

                    OrtodromicData currentOdData = fragment.dataHolder.getOrthodromicData(fragment.routeData.currentPosition, fragment.routeData.arrivalCoordinate);
                    rcrd.distanceToGo = Utility2.roundToSettingsPrecision(currentOdData.distance) + " Nm";
                    // Uses the initial course of each great-circle leg; the difference is wrapped
                    // across north.
                    rcrd.courseCorrection = Utility2.roundHalfUp(normalizeCourseDifference(currentOdData.initialRadiusMajor - odData.initialRadiusMajor), 1) + " °";
                    rcrd.newCourse = Utility2.roundHalfUp(currentOdData.initialRadiusMajor, 1) + " °";
                }
                break;
                case WGS84: {
                    Wgs84Data w84Data = fragment.dataHolder.getWgs84(fragment.routeData.departureCoordinate, fragment.routeData.arrivalCoordinate);
                    rcrd.distance = Utility2.roundToSettingsPrecision(w84Data.distance) + " Nm";
                    rcrd.course = Utility2.roundHalfUp(w84Data.initialRadius, 1) + " °";

                    Wgs84Data currentW84Data = fragment.dataHolder.getWgs84(fragment.routeData.currentPosition, fragment.routeData.arrivalCoordinate);
                    rcrd.distanceToGo = Utility2.roundToSettingsPrecision(currentW84Data.distance) + " Nm";
                    // Same normalised subtraction on the WGS84 initial courses, so a crossing of
                    // 0/360 shows as the small correction.
                    rcrd.courseCorrection = Utility2.roundHalfUp(normalizeCourseDifference(currentW84Data.initialRadius - w84Data.initialRadius), 1) + " °";
                    rcrd.newCourse = Utility2.roundHalfUp(currentW84Data.initialRadius, 1) + " °";
                }
                break;
            }

            // The error is cleared only after every figure is set, and the title is reset only on
            // this successful path.
            rcrd.error = "";

            fragment.resetCurrentTitle();

        } catch (Exception e) {

            // A new result object replaces the partly filled one, so no figures from a failed run
            // are posted next to the error.
            rcrd = new RouteCorrectionResultData();
            rcrd.setError(fragment.getString(StringRes.error_exception_during_calculation));

            AppLog.error("RouteCorrectionFragment Exception " + Utility2.stackTraceToString(e));

            // The MANAGED flag is set only around this one report, so it is removed again before
            // any later report.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        AppLog.info("RouteCorrectionFragment calcolate finish ");

        EventBus.getDefault().post(new RouteCorrectionResultHolder(fragment, rcrd));
    }
}
