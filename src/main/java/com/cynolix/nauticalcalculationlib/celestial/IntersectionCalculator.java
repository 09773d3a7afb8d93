/*
 * Finds where two rhumb lines cross, each given by a point and a course in degrees, on a Mercator
 * basis. Latitudes become meridional parts, and the crossing's meridional part is solved from both
 * line equations. That value is turned back into a latitude, and the longitude follows from the
 * first line.
 */
package com.cynolix.nauticalcalculationlib.celestial;

import com.cynolix.nauticalcalculationlib.coordinate.Coordinate;
import com.cynolix.nauticalcalculationlib.coordinate.GeoCalculator;
import com.cynolix.nauticalcalculationlib.coordinate.MeridionalConverter;
import com.cynolix.nauticalcalculationlib.data2.AppLog;

/**
 * Classe utilizzata per il calcolo dell'intersezione di due rette loxodromiche.
 */
public class IntersectionCalculator extends GeoCalculator {

	private static String	 logTag = "LoxodromeIntersectionCalculator";

	protected MeridionalConverter		latitudeConverter = new MeridionalConverter();

	/**
	 * Returns a copy of point1 when both points coincide, and null when the solved meridional part
	 * is infinite, as with parallel courses that do not share a line.
	 */
	public Coordinate getIntersection(final Coordinate point1, final Coordinate point2, final double rv1, final double rv2) {
		if (point1.equals(point2)) {
			return point1.clone();
		}

		AppLog.verbose(logTag + "getIntersection point1 = [" + point1 + "], point2 = [" + point2 + "], rv1 = [" + rv1 + "], rv2 = [" + rv2 + "]");

		double lat1 = point1.latitude.meridionalParts();
		double lat2 = point2.latitude.meridionalParts();

		double longx;

		double long1 = point1.getLongitude();

		double deltaLong = getDeltaLongitude(point1.getLongitude(), point2.getLongitude());

		AppLog.verbose(logTag + " deltaLong = " + deltaLong);
		AppLog.verbose(logTag + " getIntersection deltaLong = " + deltaLong);

		double tanRv1 = roundTo(tanDegrees(rv1), 10);
		AppLog.verbose(logTag + " tanRv1 = " + tanRv1);

		double tanRv2 = roundTo(tanDegrees(rv2), 10);
		AppLog.verbose(logTag + " tanRv2 = " + tanRv2);

		// Sets long1 + (M − M1)·tan rv1 / 60 equal to the same form for point2 and solves for M.
		// deltaLong is multiplied by 60 to match the meridional parts, which are in minutes of
		// arc.
		double latCx = (deltaLong * 60 + lat1 * tanRv1 - lat2 * tanRv2) / (tanRv1 - tanRv2);

		if (Double.isInfinite(latCx)) {
			return null;
		}

		AppLog.verbose(logTag + "getIntersection latCx = " + latCx);

		double latx = this.latitudeConverter.latitudeFromMeridionalPart(latCx);

		AppLog.verbose(logTag + "getIntersection latx = " + latx);

		// Puts the crossing's meridional part back into the first line, dividing by 60 to return
		// to degrees.
		longx = long1 + (latCx - lat1) * tanRv1 / 60;

		AppLog.verbose(logTag + "getIntersection longx = " + longx);

		return new Coordinate(latx, longx);
	}
}
