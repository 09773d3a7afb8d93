/*
 * Estimates where and when one ship overtakes another on the rhumb line running from followingShip
 * toward leadingShip, using the two ships' speeds and the gap between their report times.
 * calculate rejects identical positions, equal timestamps and equal speeds, derives the catch-up
 * time, and returns the point reached from followingShip along the loxodromic course. The course,
 * meeting time and distance stay in fields for the getters. They are written only after every
 * check passes, so a call that throws leaves the previous results in place.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.LoxodromicData;
import com.cynolix.nauticalcalculationlib.data2.AppLog;
import com.cynolix.nauticalcalculationlib.data2.CalculationException;
import com.cynolix.nauticalcalculationlib.data2.ErrorCode;

/**
 * Step successivi:
 * - Calcolo del punto di collisione
 * - Calcolo dell'istante di collisione
 */
public class FollowCalculator {

	private double			  course;
	private long			  meetingTime;

	private static	String	  logTag = "LoxodromeFollowCalculator";

	private GeoCalculator calculator = new GeoCalculator();

	private double			  distanceToMeet;

	/**
	 * Si analizza lo scenario di richiedere una collisione di due velisti con posizione, timestamp e velocità noti. Il calcolo è costruito sulla base  della rincorsa estesa.
	 *
	 * @throws com.cynolix.nauticalcalculationlib.data2.CalculationException
	 */
	public Coordinate calculate(final Coordinate followingShip, final Coordinate leadingShip, ShipData shipA, ShipData shipB) throws CalculationException {

		AppLog.verbose(logTag + " calculate " + " shipA " + shipA.position.formatCoordinates());
		AppLog.verbose(logTag + " calculate " + " shipB " + shipB.position.formatCoordinates());

		if (followingShip.equals(leadingShip)) {
			throw new CalculationException(ErrorCode.SAME_POINT);
		}

		final long timestampA = shipA.getRoundedTimestamp();
		final long timestampB = shipB.getRoundedTimestamp();

		// Di base se sono uguali non ho risultati
		long dt = timestampB - timestampA;

		AppLog.info(logTag + " calculate " + " dt " + dt);

		// Milliseconds to hours: with A reported at 10:00 and B at 12:00, dt is 7,200,000 and
		// dtHours is 2.
		final double dtHours = (double) dt / (60 * 60 * 1000d);

		AppLog.verbose(logTag + " calculate " + " deltaTime " + dtHours);

		if (dtHours == 0) {
			throw new CalculationException(ErrorCode.SAME_TIME);
		}

		double vs = 0;
		double vr = 0;
		long vsTimestamp = 0;

		// When B is reported later, A's speed is vs, B's speed is vr, and the meeting time counts
		// from B's timestamp; the next branch mirrors this when A is later.
		if (dtHours > 0) {
			vs = shipA.speed;
			vr = shipB.speed;
			vsTimestamp = shipB.timestamp;
		}

		if (dtHours < 0) {
			vs = shipB.speed;
			vr = shipA.speed;
			vsTimestamp = shipA.timestamp;
		}

		// deltaSpeed is always B minus A, whichever ship was reported first.
		double deltaSpeed = shipB.speed - shipA.speed;

		AppLog.verbose(logTag + " calculate " + " deltaSpeed " + deltaSpeed);

		if (deltaSpeed == 0) {
			throw new CalculationException(ErrorCode.SAME_SPEED);
		}

		// Example: A at 6 kn and B at 8 kn, with B two hours later, give vs 6 and deltaSpeed 2, so
		// timeToMeet = 6 × 2 / 2 = 6 hours.
		double timeToMeet = vs * dtHours / deltaSpeed;

		AppLog.verbose(logTag + " calculate " + " Vs " + vs);
		AppLog.verbose(logTag + " calculate " + " deltaTime " + dtHours);
		AppLog.verbose(logTag + " calculate " + " deltaSpeed " + deltaSpeed);
		AppLog.verbose(logTag + " calculate " + " timeToMeet " + timeToMeet);

		// A negative time means these speeds cannot close the gap; the error names the ship that
		// has to be faster.
		if (timeToMeet < 0) {
			if (deltaSpeed > 0 && dtHours < 0) {
				throw new CalculationException(ErrorCode.SHIP_A_SPEED_MUST_BE_GREATER_THAN_SHIP_B);
			} else {
				throw new CalculationException(ErrorCode.SHIP_B_SPEED_MUST_BE_GREATER_THAN_SHIP_A);
			}
		}

		LoxodromicData course = this.calculator.getLoxodromicData(followingShip, leadingShip);

		// The distance is the one run by the vr ship: 8 kn × 6 h = 48 in the example, laid off
		// from followingShip.
		distanceToMeet = vr * timeToMeet;

		AppLog.verbose(logTag + " calculate " + " distanceToMeet " + distanceToMeet);

		// Hours go back to milliseconds and are added to vsTimestamp, which is the plain timestamp
		// field and not the rounded one used for dt.
		meetingTime = Math.round(timeToMeet * 60 * 60 * 1000);
		meetingTime += vsTimestamp;

		AppLog.verbose(logTag + " calculate " + " meetingTime " + meetingTime);
		AppLog.verbose(logTag + " calculate " + " meetingTime " + (double) meetingTime / (60 * 60 * 1000d) + " tst " + (double) vsTimestamp / (60 * 60 * 1000d) + " timeToMeet " + timeToMeet);

		this.course = course.radiusMajor;

		return followingShip.loxodromicDestination(this.course, distanceToMeet);
	}

	public double convert(double value, int precision) {
		return this.calculator.roundTo(value, precision);
	}

	public double getCourse() {
		return course;
	}

	public long getMeetingTime() {
		return meetingTime;
	}

	public double getDistanceToMeet() {
		return distanceToMeet;
	}
}
