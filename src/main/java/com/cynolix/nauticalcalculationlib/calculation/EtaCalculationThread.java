/*
 * Computes estimated arrival times on a worker thread and hands them to the screen as one
 * CourseWrapper event. The run reads its inputs from the owner's etaModel and drives the owner's
 * shared etaParams object. It collects rows of speed, duration text and formatted arrival time in
 * an EtaResultSet. Interval mode produces one row per speed step plus the maximum speed, and
 * single mode produces one row at the minimum speed. Input errors and exceptions replace the rows
 * with a localized message held in the set's name.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data.event.CourseWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.EtaResultSet;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.math.BigDecimal;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

/**
 * Background worker for the ETA screen; every outcome, including validation errors and exceptions,
 * ends in one posted result.
 */
class EtaCalculationThread extends Thread {
    /**
     * The fragment supplies the inputs, the string resources and the etaParams object through
     * which every row is computed.
     */
    final EtaFragment owner;

    EtaCalculationThread(EtaFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs first on this thread, before the result set is built or any input is read.
        owner.openInActivity();

        EtaResultSet calcolateResultModels = new EtaResultSet();
        AppLog.info(EtaFragment.logTag + " calcolate ");

        try {
            // An empty name marks success; setNameAndClear puts an error message there in its
            // place.
            calcolateResultModels.name = "";
            // Each branch fills the result set or replaces it with an error name; nothing is
            // thrown past the catch below.
            switch (owner.etaModel.type) {
                case INTERVALS:
                    // An inverted range would make the step count negative and the loop would
                    // produce no rows.
                    if (owner.etaModel.speedMin > owner.etaModel.speedMax) {
                        calcolateResultModels.setNameAndClear(owner.getString(StringRes.error_speed_min_greater_of_spped_max));
                        break;
                    }
                    // A zero step would divide by zero when counting steps, so it is rejected
                    // first.
                    if (owner.etaModel.speedInterval == 0) {
                        calcolateResultModels.setNameAndClear(owner.getString(StringRes.error_speed_interval_null));
                        break;
                    }

                    // Truncated count of whole steps above the minimum, e.g. 5 to 12 by 3 gives 2,
                    // so speeds 5, 8 and 11.
                    int nSpeedInterval = (int)((owner.etaModel.speedMax - owner.etaModel.speedMin) / owner.etaModel.speedInterval);
                    // Hour difference between arrival and departure zones, passed so the arrival
                    // time is shown in the arrival zone.
                    double dataZone=owner.etaModel.arrivalTimeZone.getDecimalHours()-owner.etaModel.localTimeZone.getDecimalHours();
                    // Distance and speed go in as BigDecimal built from doubles, while the zone
                    // difference stays a double; e.g. zones +3 and +1 give a dataZone of 2.0.
                    BigDecimal distance = new BigDecimal(owner.etaModel.distanceToGo);
                    double speed = 0;
                    int i;
                    // Inclusive bound so the minimum speed and every whole step are always listed.
                    for (i = 0; i <= nSpeedInterval; i++) {

                        speed = owner.etaModel.speedMin + (double)i * owner.etaModel.speedInterval;
                        // Both zones are written onto the shared etaParams before each call; the
                        // call after the loop relies on them still being set from the last pass.
                        owner.etaParams.arrivalZone=owner.etaModel.arrivalTimeZone;
                        owner.etaParams.departureZone=owner.etaModel.localTimeZone;

                        // Duration and arrival time are read back from etaParams right after each
                        // call, so each row must be added before the next speed overwrites them.
                        owner.etaParams.analyzeArrivalTimeWithOffset(owner.etaModel.currentTimestamp, distance, new BigDecimal(speed),dataZone);
                        // A timeFormat of 0 passes true as the last formatting flag; any other
                        // value passes false.
                        calcolateResultModels.addResult(speed,owner.etaParams.getDurationText(), Utility2.formatDateTimeWithPattern(owner.etaParams.getArrivalTimestamp(), false, (owner.etaModel.timeFormat == 0)));
                    }

                    // The maximum speed is always part of the results
                    if(speed != owner.etaModel.speedMax) {
                       // With 5 to 12 by 3 the loop stops at 11, so 12 becomes a fourth row; with
                       // 5 to 11 by 3 the last speed is already 11 and nothing is added.
                       speed = owner.etaModel.speedMax;
                        owner.etaParams.analyzeArrivalTimeWithOffset(owner.etaModel.currentTimestamp, distance, new BigDecimal(speed),dataZone);
                        calcolateResultModels.addResult(speed,owner.etaParams.getDurationText(), Utility2.formatDateTimeWithPattern(owner.etaParams.getArrivalTimestamp(), false, (owner.etaModel.timeFormat == 0)));
                    }

                    break;
                case SINGLE:
                default:
                   // The single mode uses only the minimum speed as the vessel speed.
                   double dataZoneSingle=owner.etaModel.arrivalTimeZone.getDecimalHours()-owner.etaModel.localTimeZone.getDecimalHours();
                    // Speed max and interval are ignored here, and the zone offset is worked out
                    // the same way as in interval mode.
                    owner.etaParams.analyzeArrivalTimeWithOffset(owner.etaModel.currentTimestamp, new BigDecimal(owner.etaModel.distanceToGo), new BigDecimal(owner.etaModel.speedMin), dataZoneSingle);
                    calcolateResultModels.addResult(owner.etaModel.speedMin,owner.etaParams.getDurationText(), Utility2.formatDateTimeWithPattern(owner.etaParams.getArrivalTimestamp(), false,owner.etaModel.timeFormat == 0));
                    break;
            }

        } catch (Exception ex) {
            // Any exception leaves only the generic error message, which is logged with the stack
            // trace and reported through ACRA as handled, with the MANAGED tag present for that
            // one report.
            calcolateResultModels.setNameAndClear(owner.getString(StringRes.error_exception_during_calculation));
            AppLog.error(EtaFragment.logTag + " Exception " + Utility2.stackTraceToString(ex));
            ACRA.getErrorReporter().putCustomData("MANAGED", "true");
            ACRA.getErrorReporter().handleException(ex);
            ACRA.getErrorReporter().removeCustomData("MANAGED");
        }

        AppLog.info(EtaFragment.logTag + " calcolate finish ");

        // Posted even after an error so the fragment always leaves its loading state.
        EventBus.getDefault().post(new CourseWrapper(calcolateResultModels));
    }

}
