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
public class CollisionCalculator  {

	private long			      meetingTime;

	private static	String	  logTag = "LoxodromeCollisionCalculator";

	private GeoCalculator calculator = new GeoCalculator();

	private TravelTimeCalculator deadReckoning = new TravelTimeCalculator();

	private double		shipADistance;
	private double		shipBDistance;

	private double		courseA;

	private double		courseB;


    /**
     * Si analizza lo scenario di richiedere una collisione di due velisti con posizione, timestamp e velocità noti. Il calcolo è costruito sulla base del problema della rincorsa estesa.
	 *
     * @throws com.cynolix.nauticalcalculationlib.data2.CalculationException
     */
    public Coordinate calculate(final ShipData shipA, final ShipData shipB, final boolean interpreteAsUtc) throws CalculationException {
        AppLog.verbose(logTag + " calculate" +
                " isUtcTime " + interpreteAsUtc);

		ShipData firstShip = shipA;
		ShipData lastShip = shipB;

		if (shipA.position.equals(shipB.position)) {
            throw new CalculationException(ErrorCode.SHIP_IN_SAME_POINT);
        }

        // Only both speeds being zero is rejected; one stationary ship is still a valid meeting.
        if (shipA.speed == 0d && shipB.speed == 0d) {
            throw new CalculationException(ErrorCode.SPEED_ZERO);
        }

		long firstShipTimestamp = shipA.getRoundedTimestamp();

		long lastShipTimestamp = shipB.getRoundedTimestamp();

		timeAdjustForTimezone:
		{
			// Local times are moved to UTC using the zone derived from each ship's longitude, e.g.
			// an offset of 1.5 hours adds 5,400,000 ms.
			if (!interpreteAsUtc) {
				// calcolo gli offset orari delle due imbarcazioni
				// NOTE -> mi riferisco ad un contesto in cui i due istanti inseriti sono da interpretare come istanti locali

				UtcOffset firstShipOffset = this.deadReckoning.getTimeZoneFromDegrees(shipA.position.getLongitude());
				firstShipTimestamp += firstShipOffset.getDecimalHours() * 60 * 60 * 1000;

				UtcOffset lastShipOffset = this.deadReckoning.getTimeZoneFromDegrees(shipB.position.getLongitude());
				lastShipTimestamp += lastShipOffset.getDecimalHours() * 60 * 60 * 1000;
			}
		}

		// The earlier departing ship becomes firstShip, so the delay below is never negative.
		if (firstShipTimestamp > lastShipTimestamp) {
			firstShip = shipB;
			lastShip = shipA;

			long temp = firstShipTimestamp;

			firstShipTimestamp = lastShipTimestamp;
			lastShipTimestamp = temp;
		}

        AppLog.verbose(logTag + " calculate firstTimestamp " + firstShipTimestamp + " secondTimestamp " + lastShipTimestamp);

		courseB = calculator.getLoxodromicData(shipB.position, shipA.position).radiusMajor;

		LoxodromicData dataB = calculator.getLoxodromicData(shipA.position, shipB.position);
		courseA = dataB.radiusMajor;

		// The delay is in hours, e.g. 5,400,000 ms gives 1.5.
		double lastShipDelayTime = (lastShipTimestamp - firstShipTimestamp) / (60 * 60 * 1000d);

        AppLog.verbose(logTag + " calculate deltaTime " + lastShipDelayTime);

		// If the first ship covers the whole distance during the delay alone, it arrives before
		// the other ship departs.
		if (dataB.distance < firstShip.speed * lastShipDelayTime) {
			if (firstShip.name.equals("A")) {
				throw new CalculationException(ErrorCode.SHIP_A_HAS_REACHED_THE_SHIP_B_BEFORE_IT_STARTS);
			} else {
				throw new CalculationException(ErrorCode.SHIP_B_HAS_REACHED_THE_SHIP_A_BEFORE_IT_STARTS);
			}
		}

		// After the delay both ships close the remaining gap at their summed speed, e.g. distance
		// 30, speed 10 and delay 1 with summed speed 20 give 1 hour.
		double timeToMeet = (dataB.distance - firstShip.speed * lastShipDelayTime) / (firstShip.speed + lastShip.speed);

		AppLog.verbose(logTag + " calculate timeToMeet " + timeToMeet);

		if (timeToMeet <= 0) {
			throw new CalculationException(ErrorCode.SPEED_OR_DELAY_TIME_HIGH);
		}

		// Ship A sails through the delay only when A left first.
		shipADistance = shipA.speed * (timeToMeet + (firstShip == shipA ? lastShipDelayTime : 0));
		shipBDistance = dataB.distance - shipADistance;

		if (shipADistance > dataB.distance || shipBDistance > dataB.distance) {
			throw new CalculationException(ErrorCode.SPEED_OR_DELAY_TIME_HIGH);
		}

		AppLog.verbose(logTag + " calculate shipADistance " + shipADistance + " shipARv " + courseA);

		Coordinate meeting = shipA.position.loxodromicDestination(courseA, shipADistance);

		AppLog.verbose(logTag + " calculate meetingPoint " + meeting.toString());

		// The meeting time is computed from ship A's rounded timestamp and route (ship B's when A
		// is stationary), so it is expressed in the same time convention as the input.
		if (shipA.speed == 0d) {
			this.deadReckoning.analyzeTravelTime(shipB.getRoundedTimestamp(), shipB.position.getLongitude(), meeting.getLongitude(), shipBDistance, shipB.speed, interpreteAsUtc);
		} else {
			this.deadReckoning.analyzeTravelTime(shipA.getRoundedTimestamp(), shipA.position.getLongitude(), meeting.getLongitude(), shipADistance, shipA.speed, interpreteAsUtc);
		}

		this.meetingTime = this.deadReckoning.getArrivalTimestamp();

		AppLog.verbose(logTag + " calculate meetingTime " + this.meetingTime / (1000d * 60 * 60));

		return meeting;
	}

	public double convert(double value, int precision) {
		return this.calculator.roundTo(value, precision);
	}

	public long getMeetingTime() {
		return meetingTime;
	}

	public double getShipADistance() {
		return shipADistance;
	}

	public double getCourseA() {
		return courseA;
	}

	public double getShipBDistance() {
		return shipBDistance;
	}

	public double getCourseB() {
		return courseB;
	}
}
