/*
 * Computes a point along a rhumb line for a PointOnLoxodromeFragment on its own thread. It limits
 * the requested distance to the maximum reachable on the course and finds the destination from the
 * departure coordinate. When an average speed is set, it also finds the arrival time and duration
 * through the owner's timeZoneHelper. The clamped distance is written back to owner.model.distance
 * and the maximum to owner.lastDistance. The results go into a ResultDisplayValues, which is
 * posted as a ModelHolder over EventBus, also after a failure.
 */
package com.cynolix.nauticalcalculationlib.calculation;

import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.inputdata.ResultDisplayValues;
import com.cynolix.nauticalcalculationlib.enums.TimeFormat;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.Utility2;

import org.acra.ACRA;
import org.greenrobot.eventbus.EventBus;

class DistanceCalculationThread extends Thread {

	final PointOnLoxodromeFragment owner;

	DistanceCalculationThread(final PointOnLoxodromeFragment owner) {
		super();
		this.owner = owner;
	}

	public void run() {

		owner.openInActivity();

		ResultDisplayValues resultModel = new ResultDisplayValues();

		AppLog.info(PointOnLoxodromeFragment.TAG + " calcolate ");

		try {

			resultModel.label = "";

			// no maximum distance applies on the cardinal courses
			if ((owner.model.course == 0) || (owner.model.course == 90) || (owner.model.course == 180)
				|| (owner.model.course == 270) || (owner.model.course == 360)) {
				AppLog.verbose(PointOnLoxodromeFragment.TAG + " no check maxDistance ");
				resultModel.primaryValue = null;
				resultModel.secondaryValue = null;
			} else {

				// For any other course, the maximum loxodromic distance from the departure
				// coordinate is computed and rounded with scale 1 before the comparison.
				owner.lastDistance =
					owner.model.departureCoordinate.maxLoxodromicDistance(owner.model.course);

				owner.lastDistance = owner.formatter
					.roundTo(owner.lastDistance, 1);

				// A request beyond the maximum is cut down to it in the owner's model, so both the
				// destination below and any later run use the clamped distance.
				if (owner.model.distance > owner.lastDistance) {
					AppLog.verbose(PointOnLoxodromeFragment.TAG + " calcolate distance ["
						+ owner.model.distance + "] > maxDistance [" + owner.lastDistance + "] ");

					owner.model.distance = owner.lastDistance;

					owner.lastDistance = owner.formatter
						.roundTo(owner.lastDistance, 1);
				}

				// 0.0 and the maximum are reported together as a pair. Null in both, as in the
				// cardinal case, means no limit applies.
				resultModel.primaryValue = 0.0;
				resultModel.secondaryValue = owner.lastDistance;
			}

			resultModel.primaryText = "" + Utility2.roundToSettingsPrecision(owner.model.distance);

			Coordinate coordinate = owner.model.departureCoordinate.loxodromicDestination(
				owner.model.course, owner.model.distance);

			resultModel.secondaryText = coordinate.formatCoordinates();
			// numericValue holds the meridional parts of the destination latitude.
			resultModel.numericValue = coordinate.latitude.meridionalParts();

			// With an average speed of exactly 0.0, no travel time is computed and both arrival
			// and duration show a dash.
			if (owner.model.averageSpeed == 0.0) {
				resultModel.thirdText = "-";
				resultModel.fourthText = "-";
			} else {

				boolean utc = owner.model.timeFormatsType == TimeFormat.UTC;

				// analyzeTravelTime must run first, because formatArrivalTime and getDurationText
				// take no travel inputs and read what it stored in timeZoneHelper. The same utc
				// flag is passed to both calls.
				owner.timeZoneHelper.analyzeTravelTime(
					owner.model.departureTimestamp,
					owner.model.departureCoordinate.getLongitude(),
					coordinate.getLongitude(),
					owner.model.distance, owner.model.averageSpeed, utc);

				resultModel.thirdText = owner.timeZoneHelper.formatArrivalTime(utc);
				resultModel.fourthText = owner.timeZoneHelper.getDurationText();
			}

		} catch (Exception ex) {
			// On failure, reset fills the result with the localized error text. The ACRA MANAGED
			// flag is scoped to the single handleException call.
			resultModel.reset(owner.getString(StringRes.error_exception_during_calculation));

			AppLog.error(PointOnLoxodromeFragment.TAG + " Exception " + Utility2.stackTraceToString(ex));
			ACRA.getErrorReporter().putCustomData("MANAGED","true");
			ACRA.getErrorReporter().handleException(ex);
			ACRA.getErrorReporter().removeCustomData("MANAGED");
		}

		AppLog.info(PointOnLoxodromeFragment.TAG + " calcolate finish ");

		EventBus.getDefault().post(new ModelHolder(owner, resultModel));
	}
}
