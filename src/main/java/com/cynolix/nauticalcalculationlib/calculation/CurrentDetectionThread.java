/*
 * Runs one drift-triangle calculation for a DriftFragment on its own thread. Depending on the
 * model's DetectMode, it takes two of the three vectors (ship course and speed, drift, true course
 * and speed) from owner.model and derives the third as an XYPoint. The three points are stored on
 * the owner as startPoint, shipPoint and endPoint, together with the autoCalculate flag. These are
 * state shared with the fragment and are overwritten on every run. The inputs and the derived
 * values go into a CorrectionResultData, which is posted over EventBus as a DistanceWrapper
 * whether the calculation succeeded or failed.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.data.event.DistanceWrapper;
import com.cynolix.nauticalcalculationlib.inputdata.CorrectionResultData;
import com.cynolix.nauticalcalculationlib.graph.XYPoint;
import com.cynolix.nauticalcalculationlib.enums.DetectMode;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class CurrentDetectionThread extends Thread {

	/**
	 * Fragment whose model supplies the inputs and whose point fields and autoCalculate flag this
	 * thread overwrites on each run.
	 */
	final DriftFragment owner;

	CurrentDetectionThread(final DriftFragment owner) {
		super();
		this.owner = owner;
	}

	public void run() {

		owner.openInActivity();

		CorrectionResultData resultModel = new CorrectionResultData();

		AppLog.info(DriftFragment.TAG + " calcolate start");

		try {

			resultModel.error = "";

			// Effective mode: ship and drift are known. shipPoint is built from startPoint and the
			// drift vector, and its length and direction become the true speed and course.
			if (owner.model.driftType == DetectMode.DETECT_EFFETTIVE) {

				resultModel.driftDirection = owner.model.driftDirection;
				resultModel.driftSpeed = owner.model.driftSpeed;

				resultModel.shipDirection = owner.model.shipDirection;
				resultModel.shipSpeed = owner.model.shipSpeed;

				owner.endPoint = new XYPoint(null, owner.model.driftSpeed, owner.model.driftDirection);
				owner.startPoint = new XYPoint(null, owner.model.shipSpeed, owner.model.shipDirection);

				owner.shipPoint = new XYPoint(owner.startPoint, owner.model.driftSpeed, owner.model.driftDirection);

				// A zero-length derived vector sets autoCalculate. In that case only the dash
				// texts are set, and trueSpeed and trueDirection keep the defaults of a new
				// CorrectionResultData.
				owner.autoCalculate = owner.shipPoint.length() == 0;

				if (owner.autoCalculate) {
					resultModel.trueSpeedText = "-";
					resultModel.trueDirectionText = "-";

				} else {
					// The length is passed through formatter.roundTo with 2 for both the text and
					// the numeric field. The direction goes through setScale2 with scale 1 and
					// gets a degree sign appended to its text.
					resultModel.trueSpeedText = (owner.formatter.roundTo(owner.shipPoint.length(), 2))
						+ "";
					resultModel.trueSpeed = owner.formatter.roundTo(owner.shipPoint.length(), 2);
					resultModel.trueDirection = owner.formatter.setScale2(owner.shipPoint.normalizedDecimal(), 1)
						.doubleValue();
					resultModel.trueDirectionText = owner.formatter.setScale2(owner.shipPoint.normalizedDecimal(), 1) + " \u00B0";
				}

			} else if (owner.model.driftType == DetectMode.DETECT_SHIP) {


				// Ship mode: true and drift are known. The drift direction is turned by 180
				// degrees (90 becomes 270), so startPoint is shipPoint with the drift vector
				// reversed, which gives the ship course and speed.
				resultModel.trueDirection = owner.model.trueDirection;
				resultModel.trueSpeed = owner.model.trueSpeed;

				resultModel.driftDirection = owner.model.driftDirection;
				resultModel.driftSpeed = owner.model.driftSpeed;

				owner.endPoint = new XYPoint(null, owner.model.driftSpeed, owner.model.driftDirection);
				owner.shipPoint = new XYPoint(null, owner.model.trueSpeed, owner.model.trueDirection);

				owner.startPoint = new XYPoint(owner.shipPoint, owner.model.driftSpeed,
					owner.model.driftDirection + 180.0);

				// Same zero-length rule as in effective mode, applied to startPoint.
				owner.autoCalculate = owner.startPoint.length() == 0;

				if (owner.autoCalculate) {
					resultModel.shipSpeedText = "-";
					resultModel.shipDirectionText = "-";
				} else {
					resultModel.shipSpeedText = (owner.formatter.roundTo(owner.startPoint.length(), 2))
						+ "";
					resultModel.shipDirectionText = owner.formatter.setScale2(owner.startPoint.normalizedDecimal(), 1) +
						" \u00B0";

					resultModel.shipSpeed = owner.formatter.roundTo(owner.startPoint.length(), 2);
					resultModel.shipDirection = owner.formatter.setScale2(
						owner.startPoint.normalizedDecimal(), 1).doubleValue();
				}

			} else {

				// Remaining mode: true and ship are known. endPoint applies the reversed ship
				// vector (ship direction plus 180) to shipPoint, and its length and direction
				// become the drift speed and direction.
				resultModel.trueDirection = owner.model.trueDirection;
				resultModel.trueSpeed = owner.model.trueSpeed;

				resultModel.shipDirection = owner.model.shipDirection;
				resultModel.shipSpeed = owner.model.shipSpeed;

				owner.shipPoint = new XYPoint(null, owner.model.trueSpeed, owner.model.trueDirection);

				owner.startPoint = new XYPoint(null, owner.model.shipSpeed, owner.model.shipDirection);

				owner.endPoint = new XYPoint(owner.shipPoint, owner.model.shipSpeed,
					owner.model.shipDirection + 180.0);

				owner.autoCalculate = owner.endPoint.length() == 0;

				if (owner.autoCalculate) {
					resultModel.driftSpeedText = "-";
					resultModel.driftDirectionText = "-";
				} else {
					resultModel.driftSpeedText = (owner.formatter.roundTo(owner.endPoint.length(), 2))
						+ "";
					resultModel.driftDirectionText = owner.formatter.setScale2(owner.endPoint.normalizedDecimal(), 1) +
						" \u00B0";

					resultModel.driftSpeed = owner.formatter.roundTo(owner.endPoint.length(), 2);
					resultModel.driftDirection = owner.formatter.setScale2(owner.endPoint.normalizedDecimal(),
						1).doubleValue();
				}

			}

		} catch (Exception ex) {
			// Any exception replaces the result with the localized error through setErrorAndClear.
			// The MANAGED custom data is set only around handleException, so it is removed again
			// before any later ACRA report.
			resultModel.setErrorAndClear(owner.getString(StringRes.error_exception_during_calculation));
			AppLog.error(DriftFragment.TAG + " Exception " + Utility2.stackTraceToString(ex));
			ACRA.getErrorReporter().putCustomData("MANAGED","true");
			ACRA.getErrorReporter().handleException(ex);
			ACRA.getErrorReporter().removeCustomData("MANAGED");
		}

		// Posted on every run, including after an exception, so subscribers receive one
		// DistanceWrapper per thread.
		EventBus.getDefault().post(new DistanceWrapper(resultModel));
	}
}
