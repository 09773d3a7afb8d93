/*
 * Tidies the compass deviation table and the list of compass detections held in the owner's input
 * data on a background thread, then posts the outcome through EventBus. Under a lock on that input
 * data, it turns the interval code into a step in degrees and drops deviation rows that are off
 * that grid or that repeat the row before. It then adds zero-deviation rows for grid headings
 * still missing, drops detections that repeat the previous heading and date, fills in compass
 * headings and sorts both lists. An exception turns the result text into an error message and is
 * reported through ACRA. The result is posted either way, and saveVisibilityMap runs only when
 * notifyWhenDone is set.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.celestial.tables.CompassDetection;
import com.cynolix.nauticalcalculationlib.inputdata.Deviation;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class CompassDetectionsCalculationThread extends Thread {

    final CompassDetectionsFragment owner;
    final boolean notifyWhenDone;

    CompassDetectionsCalculationThread(CompassDetectionsFragment owner, boolean notifyWhenDone) {
        super();

        this.owner = owner;
        this.notifyWhenDone = notifyWhenDone;
    }

    @Override
    public void run() {

        owner.openInActivity();

        TextHolder result = new TextHolder(owner);

        AppLog.verbose(CompassDetectionsFragment.TAG + " calcolate");

        result.text = "";

        // Held while the lists are edited in place: the screen saves them (toJson) meanwhile.
        synchronized (owner.inputData) {
            try {
                int interval;

                // Maps the interval code to a step in degrees: 0 gives 10, 2 gives 20, 3 gives 30,
                // and 1 or any other code gives 15. With 20, the grid is 0, 20, ..., 340, which is
                // eighteen headings.
                switch (owner.inputData.headingInterval) {
                    case 0:
                        interval = 10;
                        break;

                    case 1:
                    default:
                        interval = 15;
                        break;

                    case 2:
                        interval = 20;
                        break;

                    case 3:
                        interval = 30;
                        break;
                }

                AppLog.debug(CompassDetectionsFragment.TAG + " " + owner.featureType + " calcolate  interval  " + interval);

                // Drop headings that are not on the interval grid or that repeat the previous one
                List<Deviation> toDelete = new ArrayList<>();
                // Each entry is compared only with the entry just before it in list order, so a
                // repeat is caught only when it directly follows the same heading. Starting at -1
                // means the first entry is judged by the grid test alone.
                int last = -1;

                for (Deviation deviation : owner.inputData.deviations) {
                    // Example with a 15° step: a heading of 25 leaves a remainder of 10 and is
                    // dropped, and a 30 right after another 30 is dropped as a repeat.
                    if (deviation.magneticHeading % interval != 0 || last == deviation.magneticHeading) {
                        AppLog.info(CompassDetectionsFragment.TAG + " " + owner.featureType + " calcolate  delete  " + deviation);
                        toDelete.add(deviation);
                    }
                    // last moves on even for a dropped entry. The compass heading (magnetic minus
                    // deviation, normalized) is filled in for every row, dropped ones too: for
                    // example, 90 with a deviation of 3 gives 87.
                    last = deviation.magneticHeading;
                    deviation.compassHeading = Utility2.normalizeAngle(last - deviation.deviation);
                }

                // Rows are removed after the loop, because removing them inside the for-each would
                // throw ConcurrentModificationException.
                owner.inputData.deviations.removeAll(toDelete);

                // Add an empty entry for every missing heading of the grid
                for (int angle = 0; angle < 360; angle += interval) {
                    boolean exist = false;
                    for (Deviation d : owner.inputData.deviations) {
                        if (d.magneticHeading == angle) {
                            exist = true;
                            break;
                        }
                    }
                    if (!exist) {
                        Deviation newDev = new Deviation();
                        newDev.magneticHeading = angle;
                        newDev.deviation = 0;
                        AppLog.debug(CompassDetectionsFragment.TAG + " " + owner.featureType + " calcolate  add  " + newDev);
                        owner.inputData.deviations.add(newDev);
                    }
                }

                List<CompassDetection> toDeleteDet = new ArrayList<>();
                CompassDetection cd = null;
                for (CompassDetection current : owner.inputData.compassDetections) {
                    // A detection is dropped when its magnetic heading matches the one just before
                    // it in list order and compareDate on their dates returns 0.
                    if (cd != null && current.magneticHeading == cd.magneticHeading && current.dateDetection.compareDate(cd.dateDetection) == 0) {
                        toDeleteDet.add(current);
                        AppLog.info(CompassDetectionsFragment.TAG + " " + owner.featureType + " calcolate  delete  " + current);
                    }

                    current.compassHeading = Utility2.normalizeAngle(current.magneticHeading - current.deviation);
                    cd = current;
                }
                owner.inputData.compassDetections.removeAll(toDeleteDet);

                // Both lists are ordered by their own compareTo, which restores order after the
                // appends and removals above.
                Collections.sort(owner.inputData.deviations);
                Collections.sort(owner.inputData.compassDetections);
                owner.resetCurrentTitle();

            } catch (Exception ex) {
                // On an exception, the lists may be left part-way edited, and the result text
                // carries only the error message.
                result.setText(owner.getString(StringRes.error_exception_during_calculation));
                AppLog.error(CompassDetectionsFragment.TAG + " Exception " + Utility2.stackTraceToString(ex));
                ACRA.getErrorReporter().putCustomData("MANAGED", "true");
                ACRA.getErrorReporter().handleException(ex);
                ACRA.getErrorReporter().removeCustomData("MANAGED");
            }
        }

        // The result is posted outside the lock on success and failure alike, so the screen gets a
        // result for every run.
        EventBus.getDefault().post(new ResultWrapper(owner, result));

        if (notifyWhenDone) {
            owner.saveVisibilityMap();
        }
    }

}
