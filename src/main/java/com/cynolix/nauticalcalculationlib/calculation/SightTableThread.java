/*
 * Worker thread that turns the owner's astronomical observations into a ResultSection table and an
 * optional ship position, then posts the section wrapped in a LegWrapper on the default EventBus.
 * It first configures the owner's shared calculator (corrections for SEXTANT altitudes only) and
 * has it analyze every observation. It then fills one row per observation from the fields that
 * analysis left on each ObservationData. A second pass, analyzeValidObservations, sets either a
 * title message or, when there is no error, the fix obtained by shifting the input coordinate by
 * the bisectors' central point. Exceptions are logged, reported through ACRA and turned into an
 * error title, and the section is still posted.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.Altitude;
import com.cynolix.nauticalcalculationlib.celestial.CalculationError;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.AstroObservationData;
import com.cynolix.nauticalcalculationlib.celestial.sight.observation.ObservationData;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.data.event.LegWrapper;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;
import com.cynolix.nauticalcalculationlib.inputdata.ResultSection;
import com.cynolix.nauticalcalculationlib.enums.AltitudeType;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class SightTableThread extends Thread {

    final CelestialNavigationFragment owner;

    SightTableThread(CelestialNavigationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        owner.openInActivity();
        ResultSection result = new ResultSection();
        AppLog.info(CelestialNavigationFragment.TAG + " calcolate start");
        result.title = "";
        try {
            // Index, instrument and height-of-eye corrections are set only for sextant readings,
            // with height of eye passed in meters; for other altitude types this thread leaves the
            // calculator's corrections unchanged.
            if (owner.data.altitudeType == AltitudeType.SEXTANT) {
                owner.calculator.setCorrections(owner.data.indexCorrection, owner.data.instrumentCorrection, owner.data.heightOfEye.toMeters());
            }
            // This call must come before the loop, which reads trueAltitude, computedAltitude,
            // azimuth, timeDifference and the other per-observation fields afterwards.
            owner.calculator.analyzeObservations(owner.data.astroObservationDatas, owner.data.observationInputData.coordinate, owner.data.speed, owner.data.course, owner.data.altitudeType);
            int count = owner.data.astroObservationDatas.size();

            // Rows are indexed by observation position, so result.rows needs at least count
            // entries; otherwise the ArrayIndexOutOfBoundsException ends up in the catch below.
            for (int i = 0; i < count; i++) {
                ObservationData astroObservationData = owner.data.astroObservationDatas.get(i);

                // The row value holds the observation time. It is null for UTC, and otherwise
                // corrected for daylight saving using either the automatic timezoneRef or the
                // manually chosen timezone. An unlisted format leaves the value unchanged.
                switch (owner.data.observationInputData.timeFormatsType) {

                    case UTC:
                        result.rows[i].value = null;
                        break;
                    case LOCAL_AUTO:
                        result.rows[i].value = astroObservationData.observationTime.formatHmsCorrected(owner.data.observationInputData.inDaylightSavingTime, owner.data.observationInputData.timezoneRef);
                        break;
                    case LOCAL_MANUAL_1H:
                    case LOCAL_MANUAL_15M:
                        result.rows[i].value = astroObservationData.observationTime.formatHmsCorrected(owner.data.observationInputData.inDaylightSavingTime, owner.data.observationInputData.timezone);
                        break;
                    default:
                        break;
                }

                Altitude altitude = astroObservationData.trueAltitude;
                // A missing true altitude is shown as a dash rather than being formatted.
                if (altitude != null) {
                    result.rows[i].label = altitude.format();
                } else {
                    result.rows[i].label = "-";
                }
                result.rows[i].unit = astroObservationData.computedAltitude.format();

                // A row is visible only when the computed altitude is zero or more; for example,
                // -0.5 hides it.
                result.rows[i].visible = astroObservationData.computedAltitude.getValue() >= 0;

                // The casts require every entry to be an AstroObservationData, since any other
                // type throws ClassCastException, which is caught below. Visible rows show the
                // time difference (2 decimals, "m" suffix), the advanced line position (1
                // decimal), the azimuth in degrees (1 decimal, or a dash when NaN) and the
                // altitude difference (2 decimals).
                if (result.rows[i].visible) {
                    result.rows[i].tertiaryValue = owner.locationHelper.formatDecimal(((AstroObservationData) astroObservationData).timeDifference, 2) + " " + "m";
                    result.rows[i].tertiaryUnit = "" + owner.locationHelper.formatDecimal(((AstroObservationData) astroObservationData).linePositionAdvanced, 1);
                    if (((AstroObservationData) astroObservationData).azimuth.isNaN()) {
                        result.rows[i].secondaryValue = "-";
                    } else {
                        result.rows[i].secondaryValue = owner.locationHelper.formatDecimal(((AstroObservationData) astroObservationData).azimuth, 1) + " " + "°";
                    }

                    // A missing entered altitude blanks the subtitle and sets an error title, but
                    // the loop carries on. Every listed outcome of the switch below then replaces
                    // that title, and NO_ERROR also replaces the subtitle.
                    if (((AstroObservationData) astroObservationData).insertInput.altitude == null) {
                        result.subtitle = "-";
                        result.rows[i].secondaryUnit = "-";
                        result.setTitle(owner.getString(StringRes.error_insert_altitude_valid));
                        AppLog.verbose(CelestialNavigationFragment.TAG + " altitude null for  " + astroObservationData.name);
                    } else {
                        result.rows[i].secondaryUnit = owner.locationHelper.formatDecimal(astroObservationData.altitudeDifference, 2) + " '";
                    }
                } else {
                    // Hidden rows blank every computed column, including the label set above; only
                    // the azimuth is still shown, and only when it is a number.
                    result.rows[i].label = "-";
                    result.rows[i].secondaryUnit = "-";
                    result.rows[i].tertiaryValue = "-";

                    result.rows[i].tertiaryUnit = "-";
                    if (((AstroObservationData) astroObservationData).azimuth.isNaN()) {
                        result.rows[i].secondaryValue = "-";
                    } else {
                        result.rows[i].secondaryValue = owner.locationHelper.formatDecimal(((AstroObservationData) astroObservationData).azimuth, 1) + " " + "°";

                    }
                }
            }

            // This second analysis decides whether a fix can be made, and each listed error maps
            // to one title message read through owner.context.
            CalculationError astroError = owner.calculator.analyzeValidObservations(owner.data.astroObservationDatas);

            switch (astroError) {
                case NO_OBSERVATION:
                    result.setTitle(owner.context.getString(StringRes.no_valid_observation));
                    break;

                case ONLY_ONE_OBSERVATION:
                    result.setTitle(owner.context.getString(StringRes.only_one_valid_observation));
                    break;
                case NO_ELIGIBLE_OBSERVATION:
                    result.setTitle(owner.context.getString(StringRes.no_elegible_observation));
                    break;
                case NO_ERROR:

                    // Without a central point on the bisector lines there is no fix, so the
                    // subtitle becomes a dash and no bisectors are attached.
                    if (owner.calculator.bisectorsLine.centralPoint == null) {
                        result.subtitle = "-";
                        AppLog.verbose(CelestialNavigationFragment.TAG + " calcolate no ShipPoint ");
                    } else {
                        // The fix is the input coordinate shifted by the central point, and the
                        // bisectors are attached to the result only when that fix exists.
                        Coordinate shipPoint = owner.calculator.shiftByCentralPoint(owner.data.observationInputData.coordinate);
                        if (shipPoint != null) {
                            result.subtitle = shipPoint.formatCoordinates();

                            result.bisectors = owner.calculator.bisectorsLine;
                            AppLog.verbose(CelestialNavigationFragment.TAG + " calcolate ShipPoint " + result.subtitle);

                        } else {
                            result.subtitle = "-";
                            AppLog.verbose(CelestialNavigationFragment.TAG + " calcolate ShipPoint null");
                        }
                    }
                    // Clears any title set in the loop, such as the missing-altitude error, so a
                    // successful analysis leaves no title.
                    result.title = "";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {

            // The error title replaces any earlier title, and rows already filled stay in the
            // section.
            result.setTitle(owner.getString(StringRes.error_exception_during_calculation));

            AppLog.error(CelestialNavigationFragment.TAG + " Exception " + Utility2.stackTraceToString(e));

            // MANAGED is set only for the duration of handleException, so only this handled report
            // carries the tag.
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(e);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }
        // Reached on both the normal and the failure path, so receivers get a section even when
        // the calculation failed.
        EventBus.getDefault().post(new LegWrapper(result));
    }
}
