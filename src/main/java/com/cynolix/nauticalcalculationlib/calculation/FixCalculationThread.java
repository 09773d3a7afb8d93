/*
 * Runs the running fix calculation for a CoastalNavigationFragment on its own thread, passing its
 * detectionData to runningFixCalculator. The fix coordinate's text goes into the TrackedTarget's
 * note; when there is no fix, the note is a dash and a no-running-fix label is set. A
 * CalculationException shows its own message resource without an ACRA report, while any other
 * exception gets a generic label and is reported. A RunningFixResultEvent is posted after every
 * run.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data.event.RunningFixResultEvent;
import com.cynolix.nauticalcalculationlib.inputdata.TrackedTarget;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class FixCalculationThread extends Thread {

	final CoastalNavigationFragment owner;

	FixCalculationThread(final CoastalNavigationFragment owner) {
		super();
		this.owner = owner;
	}

	public void run() {

		owner.openInActivity();

		TrackedTarget trackData = new TrackedTarget();

		trackData.label = "";

		try {

			trackData.reading = owner.runningFixCalculator.calculateFix(owner.detectionData);

			// A null fourthCoordinate means no fix was found. This is handled as a normal outcome
			// with a label, not through an exception.
			if (trackData.reading.fourthCoordinate == null) {
				trackData.note = "-";
				trackData.setLabel(owner.getString(StringRes.no_running_fix_avaiable));
			} else {
				trackData.note = trackData.reading.fourthCoordinate.formatCoordinates();
			}

		} catch (CalculationException ex) {
			// Expected calculation failures carry their own message resource id and are not
			// reported to ACRA.
			trackData.setLabel(owner.getString(ex.getMessageResId()));
		} catch (Exception ex) {
			trackData.setLabel(owner.getString(StringRes.error_exception_during_calculation));
			ACRA.getErrorReporter().putCustomData("MANAGED","true");
			ACRA.getErrorReporter().handleException(ex);
			ACRA.getErrorReporter().removeCustomData("MANAGED");
			AppLog.error(CoastalNavigationFragment.TAG + " Exception " + Utility2.stackTraceToString(ex));
		}

		EventBus.getDefault().post(new RunningFixResultEvent(trackData));
	}
}
